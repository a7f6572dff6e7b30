/*
 * Binds an already inflated view whose root must be an AppBarLayout, exposing its Toolbar and
 * title TextView. bind checks crypto_toolbar and then toolbar_title, and the first null result
 * ends in a NullPointerException that names that id. Nothing is inflated or attached here.
 */
package ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.banking.nydig.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.internal.a_2;

public final class ToolbarBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    public ToolbarBinding(@NonNull Toolbar toolbar, @NonNull TextView title) {
        this.toolbar = toolbar;
        this.title = title;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId : {
            // Cast to the androidx.appcompat Toolbar, so a platform android.widget.Toolbar at this
            // id would fail the cast with ClassCastException.
            Toolbar toolbar = (Toolbar) a_2.n(R.id.crypto_toolbar, rootView);
            if (toolbar != null) {
                TextView title = (TextView) a_2.n(R.id.toolbar_title, rootView);
                if (title != null) {
                    // the root view must be an AppBarLayout
                    AppBarLayout appBarLayout = (AppBarLayout) rootView;
                    // The AppBarLayout root is cast only after both ids resolve and is not stored,
                    // so the binding exposes only the two children.
                    return new ToolbarBinding(toolbar, title);
                }
                // Reached only after crypto_toolbar was found, so toolbar_title is the missing
                // view here.
                id = R.id.toolbar_title;
            } else {
                id = R.id.crypto_toolbar;
            }
        }
        // The message ends in the id's package:type/entry name, such as id/crypto_toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId));
    }
}
