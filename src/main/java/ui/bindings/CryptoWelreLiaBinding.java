/*
 * Inflates the trade dashboard layout into a parent and keeps its NestedScrollView root plus 13
 * child views: price and variation texts and icons, buy and sell buttons, a refresh icon, a
 * Spinner, disclaimers and an IconMessageView. The inflate method attaches the view, then tests 20
 * ids in a fixed order through a_2.n, with one nested null check each. The first null result sets
 * id and leads to a NullPointerException that names it. Seven ids (a price container, three
 * guidelines, two other containers and a learn-more image) must be present but are not stored.
 */
package ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;
import com.google.gson.internal.a_2;

public final class CryptoWelreLiaBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final TextView balanceDisclaimer;

    @NonNull
    public final TextView bitcoinPrice;

    @NonNull
    public final ImageView bitcoinPriceInfoIcon;

    @NonNull
    public final TextView bitcoinTradeTitle;

    /**
     * buyButton and sellButton use the app's com.banking.core.ui.widgets.Button, so the views at
     * those ids must be that class or a subclass.
     */
    @NonNull
    public final Button buyButton;

    @NonNull
    public final TextView fiDisclaimer;

    /**
     * Typed Spinner, so the view at history_list must be a Spinner or subclass for the cast in
     * inflate to succeed.
     */
    @NonNull
    public final Spinner historyList;

    @NonNull
    public final TextView learnMoreText;

    @NonNull
    public final TextView priceVariation;

    @NonNull
    public final ImageView priceVariationSign;

    /**
     * An ImageView rather than a Button; the binding attaches no click handling to it.
     */
    @NonNull
    public final ImageView refreshBitcoinPriceButton;

    @NonNull
    public final Button sellButton;

    /**
     * An app widget from com.banking.core.ui.widgets; the view at warning_message_view must be
     * this class or a subclass.
     */
    @NonNull
    public final IconMessageView warningMessageView;

    /**
     * The root comes first, then the 13 children in alphabetical field order, which inflate's call
     * follows. Six TextViews and three ImageViews share types, so two swapped arguments would
     * still compile and bind the wrong views.
     */
    public CryptoWelreLiaBinding(@NonNull NestedScrollView rootView,
                                        @NonNull TextView balanceDisclaimer,
                                        @NonNull TextView bitcoinPrice,
                                        @NonNull ImageView bitcoinPriceInfoIcon, @NonNull
                                                TextView bitcoinTradeTitle, @NonNull
                                                        Button buyButton,
                                        @NonNull TextView fiDisclaimer, @NonNull Spinner historyList
            , @NonNull TextView learnMoreText,
                                        @NonNull TextView priceVariation,
                                        @NonNull ImageView priceVariationSign,
                                        @NonNull ImageView refreshBitcoinPriceButton,
                                        @NonNull Button sellButton,
                                        @NonNull IconMessageView warningMessageView) {
        // Plain reference assignments with no validation.
        this.rootView = rootView;
        this.balanceDisclaimer = balanceDisclaimer;
        this.bitcoinPrice = bitcoinPrice;
        this.bitcoinPriceInfoIcon = bitcoinPriceInfoIcon;
        this.bitcoinTradeTitle = bitcoinTradeTitle;
        this.buyButton = buyButton;
        this.fiDisclaimer = fiDisclaimer;
        this.historyList = historyList;
        this.learnMoreText = learnMoreText;
        this.priceVariation = priceVariation;
        this.priceVariationSign = priceVariationSign;
        this.refreshBitcoinPriceButton = refreshBitcoinPriceButton;
        this.sellButton = sellButton;
        this.warningMessageView = warningMessageView;
    }

    @NonNull
    public static CryptoWelreLiaBinding inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        // The layout resource is view_crypto_trade_dashboard. attachToRoot is false so that parent
        // supplies layout params; the next line attaches the view.
        View view = inflater.inflate(R.layout.view_crypto_trade_dashboard, parent, false);
        // The view is attached before any check, so a failed check leaves it inside parent when
        // the exception propagates.
        parent.addView(view);
        int id;
        // The block is left only with id set. For example, a null sell_button result sets id to
        // R.id.sell_button, and warning_message_view is never checked.
        missingId : {
            // Each result is cast before its null test, so a wrong widget class throws
            // ClassCastException, while an absent view reaches the else branch.
            TextView balanceDisclaimer = (TextView) a_2.n(R.id.balance_disclaimer, view);
            if (balanceDisclaimer != null) {
                TextView bitcoinPrice = (TextView) a_2.n(R.id.bitcoin_price, view);
                if (bitcoinPrice != null) {
                    ImageView bitcoinPriceInfoIcon = (ImageView) a_2.n(R.id.bitcoin_price_info_icon, view);
                    if (bitcoinPriceInfoIcon != null) {
                        TextView bitcoinTradeTitle = (TextView) a_2.n(R.id.bitcoin_trade_title, view);
                        if (bitcoinTradeTitle != null) {
                            Button buyButton = (Button) a_2.n(R.id.buy_button, view);
                            if (buyButton != null) {
                                // current_price_container is checked for presence and
                                // ConstraintLayout type only and is not stored.
                                ConstraintLayout currentPriceContainer = (ConstraintLayout) a_2.n(R.id.current_price_container, view);
                                if (currentPriceContainer != null) {
                                    TextView fiDisclaimer = (TextView) a_2.n(R.id.fi_disclaimer, view);
                                    if (fiDisclaimer != null) {
                                        // Three guidelines are checked in the order center, left,
                                        // right, so a layout missing both left and right reports
                                        // guideline_horizontal_left; none of them is stored.
                                        Guideline horizontalCenterGuideline = (Guideline) a_2.n(R.id.guideline_horizontal_center, view);
                                        if (horizontalCenterGuideline != null) {
                                            Guideline leftPaddingGuideline = (Guideline) a_2.n(R.id.guideline_horizontal_left, view);
                                            if (leftPaddingGuideline != null) {
                                                Guideline rightPaddingGuideline = (Guideline) a_2.n(R.id.guideline_horizontal_right, view);
                                                if (rightPaddingGuideline != null) {
                                                    Spinner historyList = (Spinner) a_2.n(R.id.history_list, view);
                                                    if (historyList != null) {
                                                        // history_price_variation_container must be a
                                                        // LinearLayout and exist, though the binding does
                                                        // not keep it.
                                                        LinearLayout historyPriceVariationContainer = (LinearLayout) a_2.n(R.id.history_price_variation_container, view);
                                                        if (historyPriceVariationContainer != null) {
                                                            // learn_more_container must be a RelativeLayout in
                                                            // this layout, whereas the registration binding
                                                            // reads the same id name as a ConstraintLayout from
                                                            // its own layout.
                                                            RelativeLayout learnMoreContainer = (RelativeLayout) a_2.n(R.id.learn_more_container, view);
                                                            if (learnMoreContainer != null) {
                                                                // learn_more_image is required but not kept, while
                                                                // learn_more_text, checked next, is stored.
                                                                ImageView learnMoreImage = (ImageView) a_2.n(R.id.learn_more_image, view);
                                                                if (learnMoreImage != null) {
                                                                    TextView learnMoreText = (TextView) a_2.n(R.id.learn_more_text, view);
                                                                    if (learnMoreText != null) {
                                                                        TextView priceVariation = (TextView) a_2.n(R.id.price_variation, view);
                                                                        if (priceVariation != null) {
                                                                            ImageView priceVariationSign = (ImageView) a_2.n(R.id.price_variation_sign, view);
                                                                            if (priceVariationSign != null) {
                                                                                ImageView refreshBitcoinPriceButton = (ImageView) a_2.n(R.id.refresh_bitcoin_price_button, view);
                                                                                if (refreshBitcoinPriceButton != null) {
                                                                                    Button sellButton = (Button) a_2.n(R.id.sell_button, view);
                                                                                    if (sellButton != null) {
                                                                                        // Last check in the chain of 20.
                                                                                        IconMessageView warningMessageView = (IconMessageView) a_2.n(R.id.warning_message_view, view);
                                                                                        if (warningMessageView != null) {
                                                                                            // The root cast happens only after all 20 ids
                                                                                            // resolve, so a missing id is reported before a
                                                                                            // wrong root type would be.
                                                                                            return new CryptoWelreLiaBinding((NestedScrollView) view, balanceDisclaimer, bitcoinPrice, bitcoinPriceInfoIcon, bitcoinTradeTitle, buyButton, fiDisclaimer, historyList, learnMoreText, priceVariation, priceVariationSign, refreshBitcoinPriceButton, sellButton, warningMessageView);
                                                                                        }
                                                                                        // Reached only when every earlier check passed and
                                                                                        // warning_message_view alone is missing.
                                                                                        id = R.id.warning_message_view;
                                                                                    } else {
                                                                                        id = R.id.sell_button;
                                                                                    }
                                                                                } else {
                                                                                    id = R.id.refresh_bitcoin_price_button;
                                                                                }
                                                                            } else {
                                                                                id = R.id.price_variation_sign;
                                                                            }
                                                                        } else {
                                                                            id = R.id.price_variation;
                                                                        }
                                                                    } else {
                                                                        id = R.id.learn_more_text;
                                                                    }
                                                                } else {
                                                                    id = R.id.learn_more_image;
                                                                }
                                                            } else {
                                                                id = R.id.learn_more_container;
                                                            }
                                                        } else {
                                                            id = R.id.history_price_variation_container;
                                                        }
                                                    } else {
                                                        id = R.id.history_list;
                                                    }
                                                } else {
                                                    id = R.id.guideline_horizontal_right;
                                                }
                                            } else {
                                                id = R.id.guideline_horizontal_left;
                                            }
                                        } else {
                                            id = R.id.guideline_horizontal_center;
                                        }
                                    } else {
                                        id = R.id.fi_disclaimer;
                                    }
                                } else {
                                    id = R.id.current_price_container;
                                }
                            } else {
                                id = R.id.buy_button;
                            }
                        } else {
                            id = R.id.bitcoin_trade_title;
                        }
                    } else {
                        id = R.id.bitcoin_price_info_icon;
                    }
                } else {
                    id = R.id.bitcoin_price;
                }
            } else {
                // First check in the chain: a null balance_disclaimer result is reported even when
                // every later view is also missing.
                id = R.id.balance_disclaimer;
            }
        }
        // getResourceName yields package:type/entry text, so the message ends in something like
        // id/balance_disclaimer; an id that cannot be resolved throws Resources.NotFoundException
        // instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId));
    }
}
