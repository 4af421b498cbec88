package soft.eac.videoservice;

/** Resource identifiers. */
public final class R {

  private R() {}

  /** Drawable resources. */
  public static final class drawable {

    public static final int ic_warning_black = 2131231001;

    private drawable() {}
  }

  /** Identifier resources. */
  public static final class id {
    public static final int pbProgress = 2131362327;
    public static final int svScreen = 2131362456;
    public static final int tvTitle = 2131362554;

    private id() {}
  }

  /** Layout resources. */
  public static final class layout {
    public static final int player_view = 2131558550;

    private layout() {}
  }
}
