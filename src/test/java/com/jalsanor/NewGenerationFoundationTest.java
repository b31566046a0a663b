package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.BillResult;
import com.jalsanor.databinding.ActivityBillRvItemBinding;
import com.jalsanor.databinding.SetupBinding;

import com.jalsanor.base.App;
import com.jalsanor.widget.MyKeyboardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The foundation of the newer screens: the one application class of both generations, and
 * their screens and list items bound through data binding.
 */
public class NewGenerationFoundationTest extends WebServiceTestBase {

	/** A screen of the newer kind, on one of their layouts. */
	public static class BoundScreen extends BaseActivity<SetupBinding> {
		final List<String> calls = new ArrayList<>();

		SetupBinding bound() {
			return binding;
		}

		@Override
		protected void onCreated(Bundle savedInstanceState) {
			setContentView(R.layout.activity_setup);
			setUpToolbar(binding.toolbarLayout.toolbar, R.string.app_name);
			calls.add("created");
		}

		@Override
		protected void onRenderFinish(Bundle savedInstanceState) {
			calls.add("rendered");
		}

		@Override
		protected void onLoadComplete() {
			calls.add("loaded");
		}
	}

	@Test
	public void screenIsBoundToItsLayoutAndRendersOnceCreated() {
		ActivityController<BoundScreen> controller = Robolectric.buildActivity(BoundScreen.class);
		controller.get().setTheme(R.style.AppTheme);
		BoundScreen screen = controller.setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(screen.bound().getRoot(), ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(screen.getString(R.string.app_name), screen.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("created", "rendered", "loaded"), screen.calls);
	}

	@Test
	public void listItemsAreInflatedWithTheBindingOfTheirLayout() {
		List<BillResult.BillBean> bills = new ArrayList<>(Arrays.asList(new BillResult.BillBean()));
		BaseDataBindingQuickAdapter<BillResult.BillBean, BaseDataBindingViewHolder> adapter =
				new BaseDataBindingQuickAdapter<BillResult.BillBean, BaseDataBindingViewHolder>(R.layout.activity_bill_rv_item, bills) {
					@Override
					protected void convert(BaseDataBindingViewHolder helper, BillResult.BillBean item) {
						ActivityBillRvItemBinding binding = helper.getBinding();
						binding.setBill(item);
					}
				};
		RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
		list.setLayoutManager(new LinearLayoutManager(list.getContext()));
		list.setAdapter(adapter);
		FrameLayout parent = new FrameLayout(list.getContext());
		parent.addView(list, 400, 800);
		parent.measure(400, 800);
		parent.layout(0, 0, 400, 800);

		BaseDataBindingViewHolder holder = (BaseDataBindingViewHolder) list.findViewHolderForAdapterPosition(0);
		assertNotNull(holder);
		assertSame(bills.get(0), holder.<ActivityBillRvItemBinding>getBinding().getBill());
	}

	@Test
	public void appIsInTheBackgroundWhileNoActivityIsStarted() {
		App app = (App) RuntimeEnvironment.getApplication();
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		assertFalse(app.isInBackground());

		controller.pause().stop();
		assertTrue(app.isInBackground());
	}

	/** The payment-password keyboard, pressed key by key as a finger would. */
	static class PressedKeyboard extends MyKeyboardView {
		PressedKeyboard() {
			super(RuntimeEnvironment.getApplication(), null);
		}

		void press(String label) {
			for (Keyboard.Key key : getKeyboard().getKeys()) {
				if (label.equals(String.valueOf(key.label))) {
					getOnKeyboardActionListener().onKey(key.codes[0], key.codes);
					return;
				}
			}
			fail("no key " + label);
		}
	}

	@Test
	public void keyboardTypesDigitsAndShiftedLettersAndHandsOnTheText() {
		PressedKeyboard keyboard = new PressedKeyboard();
		EditText input = new EditText(RuntimeEnvironment.getApplication());
		keyboard.bindEditText(input);
		List<String> done = new ArrayList<>();
		keyboard.setOnKeyBoardDoneListener(done::add);

		for (String key : new String[] {"1", "2", "DEL", "7", "ABC", "SHIFT", "Q", "SHIFT", "w", "123", "OK"}) {
			keyboard.press(key);
		}

		assertEquals(Arrays.asList("17Qw"), done);
	}
}
