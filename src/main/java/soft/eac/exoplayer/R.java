package soft.eac.exoplayer;

public final class R {

  private R() {}
}
