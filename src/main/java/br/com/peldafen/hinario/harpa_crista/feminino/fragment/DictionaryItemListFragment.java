/*
 * Lists dictionary words in a filterable ListView with a search box, a clear button and
 * speech-input results. Tapping a row saves its number in preferences and opens
 * DictionaryDetailActivity, sometimes behind an interstitial ad. onCreateView builds the items
 * with loadDictionaryItems and wires the adapter, the row click handler and a text watcher that
 * re-filters after every edit. onResume counts distinct days to show an update dialog on some of
 * them, then fires an in-app messaging event. Opening a detail goes through
 * startActivityWithInterstitial, which asks shouldShowInterstitial whether a persisted counter has
 * reached the given frequency.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryDetailActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.adapter.SimpleFilterableAdapter;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdFactory;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;
import br.com.peldafen.hinario.harpa_crista.feminino.repository.DictionaryRepository;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.DateUtils;
import br.com.apps.utils.DialogUtils;
import br.com.apps.utils.GooglePlayUtils;
import br.com.apps.utils.InternetConnectionUtils;
import br.com.apps.utils.KeyboardUtils;
import br.com.apps.utils.SharedPreferencesUtils;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import dmax.dialog.SpotsDialog;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class DictionaryItemListFragment extends Fragment {
	/**
	 * Assigned in onCreateView. The clear button and onActivityResult write to it, so they rely on
	 * the view having been created first.
	 */
	private EditText searchInput = null;
	/**
	 * Package-private so the anonymous text watcher can reach it through
	 * DictionaryItemListFragment.this.
	 */
	SimpleFilterableAdapter adapter;
	private SharedPreferencesUtils preferences;
	private Button clearButton;
	private ListView listView;
	private View rootView;

	/**
	 * Builds the dialog from string resources and the store URL for this app's package. The app
	 * name comes from preferences key appNameStringDictionary and is an empty string when that key
	 * is unset.
	 */
	private void showUpdateDialog() {
		String title = getString(R.string.update_app_title);
		String msg = getString(R.string.update_app_msg);
		String urlMarket = GooglePlayUtils.getAppUrl(getActivity().getPackageName());
		String positiveBtn = getString(R.string.update_app_now);
		String negativeBtn = getString(R.string.update_app_later);

		String appNameKey = "appNameStringDictionary";
		String appName = getPreferences().getString(appNameKey, "");

		DialogUtils dialogUtils = new DialogUtils(getActivity(), appName);

		dialogUtils.showUpdateDialog(getActivity(), R.drawable.icon, title, msg, urlMarket, positiveBtn, negativeBtn);
	}

	private SharedPreferencesUtils getPreferences() {
		if (preferences == null) {
			preferences = new SharedPreferencesUtils(getActivity());
		}
		return preferences;
	}

	/**
	 * Numbers the words 1, 2, 3 and so on in the order the repository returns them, so an item's
	 * id is its position, not a stored key. For example, with showTitleNumbers on, the third word
	 * W gets id "3" and title "3 - W". The preference is read again on every iteration.
	 */
	private List loadDictionaryItems(Context context) {
		DictionaryRepository dictionaryRepository = new DictionaryRepository(context, "hinos_harpa_crista");
		List<Dictionary> retour = new ArrayList<Dictionary>();
		List<String> words = dictionaryRepository.findAllWords();
		int idItem = 1;
		for (String word : words) {
			Dictionary dict = new Dictionary();
			try {
				dict.setId(Integer.toString(idItem));
				StringBuilder title = new StringBuilder();

				String showTitleNumbersKey = "showTitleNumbersbooleanDictionary";
				boolean showTitleNumbers = this.getPreferences().getBoolean(showTitleNumbersKey, false);

				if (showTitleNumbers) {
					title.append(Integer.toString(idItem));
					title.append(" - ");
				}

				title.append(word);
				dict.setWord(title.toString());

				retour.add(dict);
			} catch (StringIndexOutOfBoundsException e) {
				e.fillInStackTrace();
			}
			// Runs even for a dropped word, so the ids of the following words still equal their
			// positions.
			idItem++;
		}
		return retour;
	}

	/**
	 * NFD splits each accented letter into a base letter plus combining marks, and the regex then
	 * deletes runs of those marks. For example, "ção" becomes "c" + U+0327 + "a" + U+0303 + "o"
	 * and ends as "cao".
	 */
	public static String removeAccents(String criteria) {
		String searchCriteriaWithoutAccents = Normalizer.normalize(criteria, Normalizer.Form.NFD);
		searchCriteriaWithoutAccents = searchCriteriaWithoutAccents.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		return searchCriteriaWithoutAccents;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Index 0 is the recognizer's top result.
		if(requestCode == DictionaryActivity.SPEECH_REQUEST_CODE  && resultCode==Activity.RESULT_OK && data!=null){
			List<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// setText fires the text watcher, so a spoken query filters the list just like typed
			// text, only with its accents stripped first.
			searchInput.setText(removeAccents(result.get(0)));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_list, container, false);

		// Switches the host window to fullscreen each time this view is created.
		getActivity().getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		listView = rootView.findViewById(R.id.SCHEDULE);
		clearButton = rootView.findViewById(R.id.clearSearchCriteria);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View buttonClicked) {
				// Setting empty text fires afterTextChanged, which re-filters the adapter with an
				// empty string.
				searchInput.setText("");
			}
		});

		List<Dictionary> dictionaryItems = loadDictionaryItems(getActivity());

        // The click handler depends on each row's itemId TextView holding the item's id as a plain
        // integer string.
        adapter = new SimpleFilterableAdapter<Dictionary>(getActivity(), R.layout.item_row,
                R.id.dictItemTitle, R.id.itemId, dictionaryItems);

		listView.setAdapter(adapter);

		searchInput = rootView.findViewById(R.id.inputSearch);
		searchInput.setHint(getString(R.string.type_search_criteria));
		searchInput.clearFocus();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, final View view, final int i, long l) {
				// Hides the keyboard before leaving for the detail screen.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
		           
		        TextView idItemName = view.findViewById(R.id.itemId);
		        // Reads the id from the row view rather than using position i, so filtering, which
		        // shifts positions, still yields the item's own number. Integer.parseInt throws if
		        // that text is not an integer.
		        String itemIdAsString = (String) idItemName.getText();
		        int currentIdInt = Integer.parseInt(itemIdAsString);
		        Intent intent = new Intent(getActivity(), DictionaryDetailActivity.class);
		       
		        // The detail screen receives the id through preferences key
		        // currentIdIntDictionary, not through the intent. Only SOURCE_SCREEN travels as an
		        // extra.
		        getPreferences().putInt("currentIdIntDictionary", currentIdInt);
		        
		        intent.putExtra("SOURCE_SCREEN", "ALL_ITEMS");

                // With a frequency of 5, every fifth tap made while connected goes through the
                // interstitial path.
                startActivityWithInterstitial(DictionaryDetailActivity.class,5,intent);
				getFragmentManager().beginTransaction().commit();
			}
		});
		
		KeyboardUtils.hideKeyboard(getActivity());
		
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable theWatchedText) {
                // Filters on every edit using the raw text. Accents are stripped only from speech
                // results, not from typed input.
                DictionaryItemListFragment.this.adapter.getFilter().filter(theWatchedText);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();

		// The counter starts at 1 and is raised by at most one per new calendar day, up to 6. The
		// update dialog shows on the days that raise it from 1 and from 4.
		int counter = getPreferences().getInt("CONTADOR", 1);
		String diaPorExtenso = getPreferences().getString("DIA_POR_EXTENSO", "");
		// The comparison is an exact match on date strings, so a "new day" is any string different
		// from the stored one.
		String date = DateUtils.getCurrentDate();

		// at most once a day, for the first five days
		if(!date.equals(diaPorExtenso)){
			if(counter < 6) {
				// The date is saved only while the counter is below 6. Once the counter reaches 6,
				// each resume on a new date changes nothing.
				getPreferences().putString("DIA_POR_EXTENSO", date);
				if (counter % 3 == 1) {
					if (this.getActivity() != null) { //SE ESTIVER PRONTA A TELA
						if (!this.getActivity().isFinishing()) { //SE NÃO ESTIVER ENCERRANDO
							showUpdateDialog();
						}
					}
				}
				// Advances even when the dialog was skipped because the activity was missing or
				// finishing, so a skipped day is not retried.
				getPreferences().putInt("CONTADOR", counter + 1);
			}
		}

		// Fires the in-app messaging trigger "main" on every resume, regardless of what the dialog
		// logic did.
		FirebaseInAppMessaging fiam = FirebaseInAppMessaging.getInstance();
		fiam.triggerEvent("main");
	}

    /**
     *
     * advances the interstitial counter and tells whether an interstitial
     * should be shown now
     *
     * @param currentCount how many calls make one interstitial
     * @return true when the counter has reached currentCount
     */
    public boolean shouldShowInterstitial(int currentCount) {
        // Without a connection the counter is neither advanced nor reset, and the method returns
        // false.
        if(InternetConnectionUtils.isConnected(getActivity())) {
            int interstitialCounter = getPreferences().getInt("interstitial_counter",1);

            // A value of 1 marks the first call of each cycle, so the ad starts loading several
            // calls before the call that shows it.
            if(interstitialCounter==1){
                //PRE-LOAD INTERSTITIAL
                AdFactory adFactory = new AdFactory(getActivity());
                adFactory.loadAd();
            }
            // With currentCount 5, the stored value goes 1, 2, 3, 4 and each of those calls
            // returns false after incrementing. The fifth call sees 5, stores 1 and returns true.
            if(interstitialCounter < currentCount){
                int newCounter = interstitialCounter + 1;
                getPreferences().putInt("interstitial_counter", newCounter);
                //do not show interstitial
                return false;
            } else {
                if(interstitialCounter == currentCount) {
                    //Reset interstitial counter to 1
                    getPreferences().putInt("interstitial_counter",1);

                    //show interstitial
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * className is used only on the ad path. Both paths carry the same prepared intent, so extras
     * set by the caller reach the opened screen either way.
     */
    public void startActivityWithInterstitial(Class className, int interstitial_frequency, Intent intent) {
        if(shouldShowInterstitial(interstitial_frequency)) {
            //CREATE LOAD DIALOG
            AlertDialog waitDialog = new SpotsDialog.Builder()
                    .setContext(getActivity())
                    .setMessage(getString(R.string.wait))
                    .setCancelable(false)
                    .build();
            // The wait dialog is non-cancelable and is shown before control passes to AdFactory,
            // which receives the dialog, the target class and the intent.
            waitDialog.show();
            AdFactory adFactory = new AdFactory(getActivity());
            adFactory.handleDialogIntent(getActivity(),className,waitDialog,intent);
        } else {
            // The plain path opens the intent at once and shows no wait dialog.
            ActivityUtils.openIntent(getActivity(), intent);
        }
    }
}
