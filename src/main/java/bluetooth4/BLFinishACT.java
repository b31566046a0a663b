package bluetooth4;

import android.content.Context;
import android.os.Bundle;

import com.jalsanor.R;

public class BLFinishACT extends BLbaseACT{
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate has already loaded this layout and set up its list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ecg_prepare);
		context = this;

	}

}
