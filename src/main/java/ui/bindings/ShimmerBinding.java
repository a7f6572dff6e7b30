/*
 * Wraps an already inflated view, whose root must be a ConstraintLayout, and exposes its
 * ShimmerFrameLayout; bind neither inflates nor attaches anything. It checks the single id shimmer
 * and throws a NullPointerException that names it when a_2.n returns null.
 */
package ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.internal.a_2;

public final class ShimmerBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ShimmerFrameLayout shimmer;

    public ShimmerBinding(@NonNull ConstraintLayout root, @NonNull ShimmerFrameLayout shimmer) {
        this.root = root;
        this.shimmer = shimmer;
    }

    @NonNull
    public static ShimmerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) a_2.n(R.id.shimmer, rootView);
            if (shimmer != null) {
                // The root cast comes after the shimmer check, so a missing shimmer id is reported
                // before a wrong root type would throw ClassCastException.
                return new ShimmerBinding((ConstraintLayout) rootView, shimmer);
            }
            id = R.id.shimmer;
        }
        // The message ends in the id's package:type/entry name, such as id/shimmer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId));
    }
}
