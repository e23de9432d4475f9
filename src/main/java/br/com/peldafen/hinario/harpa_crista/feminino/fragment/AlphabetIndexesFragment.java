/*
 * Shows a grid of letter buttons plus a numeric button, all tinted with a theme color. Tapping one
 * stores that button's label in a static field on DictionaryActivity and then opens
 * AlphabeticListItemActivity. onCreateView first resolves the theme color from preferences,
 * falling back to a color resource. It then inflates the layout and calls setupLetterButtons,
 * which gives every button one shared click listener and the tint. The color has to be resolved
 * before setupLetterButtons runs, because applyThemeColor reads the themeColor field. Choosing any
 * options menu item opens DictionaryActivity.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.AlphabeticListItemActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.SharedPreferencesUtils;

public class AlphabetIndexesFragment extends Fragment {
	private View rootView;
	/**
	 * Created lazily by getPreferences and kept for the fragment's lifetime, so each later read
	 * reuses the same wrapper.
	 */
	private SharedPreferencesUtils preferences;
	/**
	 * ARGB color multiplied into every button background. It is set in onCreateView before any
	 * button is tinted, so applyThemeColor never sees the constructor default of 0.
	 */
	private int themeColor;

	/**
	 * Builds the wrapper from getActivity() on the first call and returns the cached one
	 * afterward, so the first call must come while the fragment is attached.
	 */
	private SharedPreferencesUtils getPreferences() {
		if (preferences == null) {
			preferences = new SharedPreferencesUtils(getActivity());
		}
		return preferences;
	}

	/**
	 * Looks up all 27 buttons (26 letters plus numeric) in rootView, so it must run after
	 * inflation. An id absent from the layout gives null from findViewById and throws at
	 * setOnClickListener.
	 */
	private void setupLetterButtons() {
		Button aButton = rootView.findViewById(R.id.a);
		Button bButton = rootView.findViewById(R.id.b);
		Button cButton = rootView.findViewById(R.id.c);
		Button dButton = rootView.findViewById(R.id.d);
		Button eButton = rootView.findViewById(R.id.e);
		Button fButton = rootView.findViewById(R.id.f);
		Button gButton = rootView.findViewById(R.id.g);
		Button hButton = rootView.findViewById(R.id.h);
		Button iButton = rootView.findViewById(R.id.i);
		Button jButton = rootView.findViewById(R.id.j);
		Button kButton = rootView.findViewById(R.id.k);
		Button lButton = rootView.findViewById(R.id.l);
		Button mButton = rootView.findViewById(R.id.m);
		Button nButton = rootView.findViewById(R.id.n);
		Button oButton = rootView.findViewById(R.id.o);
		Button pButton = rootView.findViewById(R.id.p);
		Button qButton = rootView.findViewById(R.id.q);
		Button rButton = rootView.findViewById(R.id.r);
		Button sButton = rootView.findViewById(R.id.s);
		Button tButton = rootView.findViewById(R.id.t);
		Button uButton = rootView.findViewById(R.id.u);
		Button wButton = rootView.findViewById(R.id.w);
		Button vButton = rootView.findViewById(R.id.v);
		Button xButton = rootView.findViewById(R.id.x);
		Button yButton = rootView.findViewById(R.id.y);
		Button zButton = rootView.findViewById(R.id.z);

		Button numericButton = rootView.findViewById(R.id.numeric);

		// One listener serves all 27 buttons and tells them apart only by the clicked button's
		// text, so adding a button needs no new listener.
		CharButtonOnClickListener onClickListener = new CharButtonOnClickListener(getActivity());
		aButton.setOnClickListener(onClickListener);
		bButton.setOnClickListener(onClickListener);
		cButton.setOnClickListener(onClickListener);
		dButton.setOnClickListener(onClickListener);
		eButton.setOnClickListener(onClickListener);
		fButton.setOnClickListener(onClickListener);
		gButton.setOnClickListener(onClickListener);
		hButton.setOnClickListener(onClickListener);
		iButton.setOnClickListener(onClickListener);
		jButton.setOnClickListener(onClickListener);
		kButton.setOnClickListener(onClickListener);
		lButton.setOnClickListener(onClickListener);
		mButton.setOnClickListener(onClickListener);
		nButton.setOnClickListener(onClickListener);
		oButton.setOnClickListener(onClickListener);
		pButton.setOnClickListener(onClickListener);
		qButton.setOnClickListener(onClickListener);
		rButton.setOnClickListener(onClickListener);
		sButton.setOnClickListener(onClickListener);
		tButton.setOnClickListener(onClickListener);
		uButton.setOnClickListener(onClickListener);
		wButton.setOnClickListener(onClickListener);
		vButton.setOnClickListener(onClickListener);
		xButton.setOnClickListener(onClickListener);
		yButton.setOnClickListener(onClickListener);
		zButton.setOnClickListener(onClickListener);

		numericButton.setOnClickListener(onClickListener);

		applyThemeColor(aButton);
		applyThemeColor(bButton);
		applyThemeColor(cButton);
		applyThemeColor(dButton);
		applyThemeColor(eButton);
		applyThemeColor(fButton);
		applyThemeColor(gButton);
		applyThemeColor(hButton);
		applyThemeColor(iButton);
		applyThemeColor(jButton);
		applyThemeColor(kButton);
		applyThemeColor(lButton);
		applyThemeColor(mButton);
		applyThemeColor(nButton);
		applyThemeColor(oButton);
		applyThemeColor(pButton);
		applyThemeColor(qButton);
		applyThemeColor(rButton);
		applyThemeColor(sButton);
		applyThemeColor(tButton);
		applyThemeColor(uButton);
		applyThemeColor(wButton);
		applyThemeColor(vButton);
		applyThemeColor(xButton);
		applyThemeColor(yButton);
		applyThemeColor(zButton);
		applyThemeColor(numericButton);
	}

	/**
	 * The Activity passed to the constructor is not stored. onClick uses the enclosing fragment's
	 * getActivity() instead.
	 */
	private class CharButtonOnClickListener implements View.OnClickListener {

		public CharButtonOnClickListener(Activity activity) {
		}

		@Override
		public void onClick(View buttonClicked) {
			// The label travels through a static field, not an intent extra, and it is written
			// before the activity is opened. A button labelled with one letter sets selectedLetter
			// to exactly that text.
			DictionaryActivity.selectedLetter = ((Button) buttonClicked).getText().toString();
			ActivityUtils.openActivity(getActivity(), AlphabeticListItemActivity.class);
		}
	}

	private void applyThemeColor(Button button) {
		// MULTIPLY scales each color channel of the background by themeColor/255. For example, a
		// white pixel (255,255,255) under a theme color of (200,0,0) becomes (200,0,0), while
		// darker pixels stay proportionally darker.
		button.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The color resource is the fallback used when no theme color has been saved under
		// THEME_COLOR.
		int defaultColor = getResources().getColor(R.color.theme);
		this.themeColor = getPreferences().getInt("THEME_COLOR", 0);

		// 0 serves as the "nothing saved" marker, so a saved value of 0x00000000 (fully
		// transparent black) is also replaced by the resource color.
		if (themeColor == 0) {
			themeColor = defaultColor;
		}

		// attachToRoot is false because the fragment returns the view and the container adds it
		// itself.
		rootView = inflater.inflate(R.layout.alphabet_index, container, false);

		// Must come after both the inflation and the color lookup, because it reads rootView and
		// themeColor.
		setupLetterButtons();

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, whatever its id, opens DictionaryActivity, and returning true marks the
		// selection as handled.
		ActivityUtils.openActivity(getActivity(), DictionaryActivity.class);
		return true;
	}
}
