/*
 * Sets up the builder in the first a callback, giving it an f_2 sized 52428800 (50 × 1024 × 1024)
 * and PREFER_RGB_565, and hands l.a the glide_tag id; the second callback is empty.
 */
package com.yahoo.mobile.client.android.ecshopping.glide;

import android.content.Context;

import com.a.a.d.b.b.f_2;
import com.a.a.h.b.l;
import com.a.a.i_2;
import com.a.a.j_2;
import com.yahoo.mobile.client.android.ecshopping.R;

public class ECAppGlideModule implements com.a.a.f.a_2 {

    @Override
    public void a(Context context, j_2 builder) {
        // 50 MB disk cache
        builder.a(new f_2(context, 52428800));
        l.a(R.id.glide_tag);
        builder.a(com.a.a.d.a_2.PREFER_RGB_565);
    }

    @Override
    public void a(Context context, i_2 glide) {

    }

}
