/*
 * Inflates the crypto trade layout into a parent and exposes its ViewPager2 and TabLayout. The
 * inflate method attaches the view, casts the root to LinearLayout, then resolves pager and
 * tab_layout in that order. If either a_2.n result is null, it throws a NullPointerException that
 * names the first missing id.
 */
package ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.nydig.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.a_2;

public final class CryptoTradeBinding2 {
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabLayout;

    public CryptoTradeBinding2(@NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    public static CryptoTradeBinding2 inflate(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        // attachToRoot is false so that parent supplies layout params; the next line attaches the
        // view, so it stays in parent even if a check below throws.
        View view = inflater.inflate(R.layout.view_crypto_trade, parent, false);
        parent.addView(view);
        // the root view must be a LinearLayout
        LinearLayout layout = (LinearLayout) view;
        int id;
        // The block is left only after id names the first missing view; for example, a null pager
        // result sets R.id.pager, and tab_layout is never tested.
        missingId : {
            ViewPager2 pager = (ViewPager2) a_2.n(R.id.pager, view);
            if (pager != null) {
                TabLayout tabLayout = (TabLayout) a_2.n(R.id.tab_layout, view);
                if (tabLayout != null) {
                    // The root is not kept, so callers reach it through parent rather than the
                    // binding.
                    return new CryptoTradeBinding2(pager, tabLayout);
                }
                // Reached only after pager was found, so tab_layout is the missing view here.
                id = R.id.tab_layout;
            } else {
                id = R.id.pager;
            }
        }
        // The message ends in the id's package:type/entry name, such as id/tab_layout.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId));
    }
}
