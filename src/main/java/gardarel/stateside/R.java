package gardarel.stateside;

public final class R {

	private R() { }

}
