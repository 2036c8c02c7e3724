/*
 * Replaces whatever fills the window's content view with a new FragmentResult on every button
 * callback, whatever number it carries, so each one starts from scratch.
 */
package quaribex.com.vulgaritytest;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Starts the app on the result screen, and shows it anew when its replay button asks. */
public class MainActivity extends FragmentActivity implements FragmentResult.Fragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, since the fragment manager restores the previous fragment itself.
        if (savedInstanceState == null) {
            onButtonSelected(1);
        }
    }

    @Override
    public void onButtonSelected(int button) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new FragmentResult())
                .commit();
    }
}
