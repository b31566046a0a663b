package com.jalsanor;

public class BR {
  public static final int _all = 0;

  public static final int bill = 1;

  public static final int header = 2;

  public static final int organization = 3;

  public static final int record = 4;

}
