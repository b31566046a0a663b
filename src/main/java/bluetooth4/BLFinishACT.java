package bluetooth4;

import android.content.Context;
import android.os.Bundle;

public class BLFinishACT extends BLbaseACT{
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets the window, loads the layout and sets up its list.
		super.onCreate(savedInstanceState);
		context = this;

	}

}
