package com.data;

import com.jalsanor.bean.Activity;

/**
 * One activity diary entry; start_time and created are epoch seconds.
 */
public class ModelActivitys extends Activity {
}
