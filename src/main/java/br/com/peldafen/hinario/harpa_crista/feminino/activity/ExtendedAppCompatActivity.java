package br.com.peldafen.hinario.harpa_crista.feminino.activity;

/**
 * A screen whose back press goes through navigateBack().
 */
public abstract class ExtendedAppCompatActivity extends BaseAppCompatActivity {

    public abstract void navigateBack();

    @Override
    public void handleBackPress() {
        navigateBack();
    }
}
