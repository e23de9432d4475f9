/*
 * Checks that CategoryComparator orders Category objects by name while ignoring letter case and
 * diacritics. Each Category is built from JSON with Gson, so only its name is set. The final
 * compare against "ACAO" expects 0, so "ação" and "ACAO" count as equal.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.junit.Assert.assertEquals;

import br.com.peldafen.hinario.harpa_crista.feminino.comparator.CategoryComparator;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Category;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryComparatorTest {

    @Test
    public void ordersCategoriesByNameWithCaseAndAccentsAside() {
        Gson gson = new Gson();
        List<Category> categories = new ArrayList<>();
        // With accents and case set aside, "acao" sorts before "adoracao" because c comes before
        // d, which puts "ação" ahead of "Adoração".
        for (String name : Arrays.asList("louvor", "Ceia", "Adoração", "ação", "Batismo")) {
            categories.add(gson.fromJson("{\"name\":\"" + name + "\"}", Category.class));
        }
        categories.sort(new CategoryComparator());
        List<String> names = new ArrayList<>();
        categories.forEach(category -> names.add(category.getName()));
        assertEquals(Arrays.asList("ação", "Adoração", "Batismo", "Ceia", "louvor"), names);
        assertEquals(0, new CategoryComparator().compare(categories.get(0),
                gson.fromJson("{\"name\":\"ACAO\"}", Category.class)));
    }
}
