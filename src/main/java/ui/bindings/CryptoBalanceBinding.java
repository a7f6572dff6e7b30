/*
 * Inflates the crypto balance layout into a given parent and holds typed references to its
 * RelativeLayout root and four child widgets. The static inflate method attaches the new view and
 * then tests six ids in a fixed order through a_2.n, casting each result. The first null result
 * stops the chain and ends in a NullPointerException that names that id. balance_header and
 * bitcoin_icon must be present, but the binding does not keep them.
 */
package ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;
import com.google.gson.internal.a_2;

public final class CryptoBalanceBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView bitcoinBalance;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final TextView portfolioBalanceTitle;

    @NonNull
    public final TextView usdBalance;

    public CryptoBalanceBinding(@NonNull RelativeLayout root, @NonNull TextView bitcoinBalance,
                                 @NonNull ImageView infoIcon, @NonNull TextView portfolioBalanceTitle, @NonNull
                                         TextView usdBalance) {
        this.root = root;
        this.bitcoinBalance = bitcoinBalance;
        this.infoIcon = infoIcon;
        this.portfolioBalanceTitle = portfolioBalanceTitle;
        this.usdBalance = usdBalance;
    }

    @NonNull
    public static CryptoBalanceBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view layout params from parent without
        // attaching it; the next line attaches it, so the view is already inside parent even when
        // a later check throws.
        View view = inflater.inflate(R.layout.view_crypto_balance, parent, false);
        parent.addView(view);
        int id;
        // Each path that leaves this labelled block without returning has set id to the first
        // missing view. For example, a null bitcoin_icon result sets id to R.id.bitcoin_icon and
        // skips the last three checks.
        missingId : {
            // The cast runs before the null test, so a view of the wrong class throws
            // ClassCastException instead of the missing-view message, while a null result passes
            // the cast.
            ConstraintLayout container = (ConstraintLayout) a_2.n(R.id.balance_header, view);
            if (container != null) {
                TextView bitcoinBalance = (TextView) a_2.n(R.id.bitcoin_balance_textview, view);
                if (bitcoinBalance != null) {
                    ImageView bitcoinIcon = (ImageView) a_2.n(R.id.bitcoin_icon, view);
                    if (bitcoinIcon != null) {
                        ImageView infoIcon = (ImageView) a_2.n(R.id.info_icon, view);
                        if (infoIcon != null) {
                            TextView portfolioBalanceTitle = (TextView) a_2.n(R.id.portfolio_balance_title, view);
                            if (portfolioBalanceTitle != null) {
                                TextView usdBalance = (TextView) a_2.n(R.id.usd_balance_textview, view);
                                if (usdBalance != null) {
                                    // Reached only after all six ids resolve; the layout's top
                                    // view must then be a RelativeLayout for the cast to succeed.
                                    return new CryptoBalanceBinding((RelativeLayout) view, bitcoinBalance, infoIcon, portfolioBalanceTitle, usdBalance);
                                }
                                id = R.id.usd_balance_textview;
                            } else {
                                id = R.id.portfolio_balance_title;
                            }
                        } else {
                            id = R.id.info_icon;
                        }
                    } else {
                        id = R.id.bitcoin_icon;
                    }
                } else {
                    id = R.id.bitcoin_balance_textview;
                }
            } else {
                id = R.id.balance_header;
            }
        }
        // getResourceName returns package:type/entry text, so the message ends in the entry, such
        // as id/info_icon; an id that cannot be resolved throws Resources.NotFoundException
        // instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId));
    }
}
