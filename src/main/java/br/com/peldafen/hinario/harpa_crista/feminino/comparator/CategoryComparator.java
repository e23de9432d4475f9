package br.com.peldafen.hinario.harpa_crista.feminino.comparator;

import br.com.peldafen.hinario.harpa_crista.feminino.model.Category;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders categories by name with a locale-aware Collator instead of String.compareTo.
 */
public class CategoryComparator implements Comparator<Category>{

	/**
	 * getInstance uses the device's default locale, so the sort order follows the device language.
	 */
	private Collator collator = Collator.getInstance();

	@Override
	//Implementation with Collator is better than default implementation
	//when dealing with accentuated characters like các
    public int compare(Category cat1, Category cat2) {
		// PRIMARY strength ignores accent and case differences, so "Cafe" and "café" compare as 0.
		collator.setStrength(Collator.PRIMARY);
		return collator.compare(cat1.getName(), cat2.getName());
    }
}
