package com.ixtavan.wenzaizhibo.liveplayer;

public final class R {
  private R() {}

  public static final class raw {
    private raw() {}

    public static final int beauty = 2131820548;

    public static final int default_fragment = 2131820550;

    public static final int default_vertex = 2131820551;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131886152;
  }
}
