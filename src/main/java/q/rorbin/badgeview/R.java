package q.rorbin.badgeview;

public final class R {
  private R() {
  }

  public static final class string {
    public static int app_name = 2131886206;
    private string() {
    }
  }
}
