package om.yahoo.mobile.client.android.libs.gifview;

public final class R {
    private R () {
            // empty
    };
    
    public final static class string {
       private string() {
              // empty
       }
       
       public final static int cancel = 2131953834;
       public final static int ok = 2131954376;
       public final static int loading = 2131954210;
       public final static int BUILD_TYPE = 2131951620;
    }
    
    public final static class integer {
       private integer() {
              // empty
       }
       
       public final static int DEBUG_LEVEL = 2131492864;
       public final static int LOG_FILE_MAX_SIZE = 2131492865;
    } 
        
    public final static class bool {
       private bool() {
              // empty
       }
       
       public final static int FILE_LOGGING_ENABLED = 2131034122;
       public final static int ENABLE_CIPHER = 2131034114;
    }
    
    public final static class color {
       private color() {
              // empty
       }
       
       public final static int black = 2131099924;
       public final static int blue = 2131099925;
       public final static int gray = 2131100277;
       public final static int green = 2131100278;
       public final static int red = 2131100601;
       public final static int yellow = 2131101221;
       public final static int solid_blue = 2131100799;
       public final static int solid_green = 2131100800;
       public final static int solid_red = 2131100802;
       public final static int solid_white = 2131100803;
       public final static int solid_yellow = 2131100804;
       public final static int solid_orange = 2131100801;
       public final static int nav_text_purple = 2131100429;
       public final static int almost_fully_transparent_background = 2131099675;
       public final static int label_txt_blue = 2131100286;
       public final static int login_background_dark = 2131100291;
       public final static int login_footer_dark = 2131100292;
       public final static int nav_btn_color_selector = 2131100428;
       public final static int popup_background_gray = 2131100573;
       public final static int screen_background_black = 2131100604;
       public final static int translucent_background = 2131101185;
       public final static int transparent_background = 2131101188;
       public final static int yahoo_purple = 2131101198;
       public final static int yapps_purple_accent = 2131101220;
    }
    
    public final static class drawable {
       private drawable() {
              // empty
       }
       
	   public final static int back_arrow = 2131231539;
	   
       public final static int icon = 2131232602;		     
	   public final static int   nav_btn_focus = 2131232695;
	   public final static int   nav_btn_pressed = 2131232696;
	   public final static int   nav_btn_selector = 2131232697;
	   public final static int   nav_btn = 2131232690;
	   public final static int   nav_btn_cancel = 2131232691;
	   public final static int   nav_btn_cancel_focus = 2131232692;
	   public final static int   nav_btn_cancel_pressed = 2131232693;
	   public final static int   nav_btn_cancel_selector = 2131232694;
	   public final static int   nav_back = 2131232688;
	   public final static int   nav_back_resource = 2131232689;
	   
    }
    
    public final static class style {
       
       private style() {
              // empty
       }
       
       public static final int HavHeaderTitleBaseStyle = 2132017467;
       public static final int NavHeaderLeftTitleImageStyle = 2132017478;
       public static final int NavHeaderTitleHighlightedStyle = 2132017479;
       public static final int NavHeaderTitleImageStyle = 2132017480;
       public static final int NavHeaderTitleStyle = 2132017481;
       public static final int RightNavButtonStyle = 2132017562;
       
    }
    
    public final static class layout {
       private layout() {
              // empty
       }
            
       public static final int share_activity_header = 2131624671;
       public static final int share_activity_header_rightnav_only = 2131624672;
    }
    
    public final static class id {
       private id() {
              // empty
       }
       
       public static final int leftNavButton = 2131429378;
       public static final int leftCancelButton = 2131429377;
       public static final int HeaderRoot = 2131427333;
       public static final int spinner = 2131430944;
       public static final int rightNavButton = 2131430639;
       public static final int rightCancelButton = 2131430638;
       public static final int headerImage = 2131428812;
       public static final int headerImageLeft = 2131428813;
       public static final int headerTitle = 2131428815;
       public static final int headerSubTitle = 2131428814;
       public static final int titleSubtitle = 2131431816;
    }    
}
