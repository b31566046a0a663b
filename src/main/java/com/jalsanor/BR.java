package com.jalsanor;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int bill = 2;

  public static final int device = 3;

  public static final int entity = 4;

  public static final int group = 5;

  public static final int header = 6;

  public static final int item = 7;

  public static final int message = 8;

  public static final int order = 9;

  public static final int organization = 10;

  public static final int packageBean = 11;

  public static final int record = 12;

  public static final int service = 13;

  public static final int type = 14;

  public static final int viewModel = 15;

}
