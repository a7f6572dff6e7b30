/*
 * Inflates the crypto registration layout into a parent and keeps typed references to 21 of its
 * widgets: two buttons, two radio groups with four radio buttons, ten TextViews, two alert images
 * and one title background. The inflate method attaches the view first, then walks 30 required ids
 * in a fixed order through a_2.n, with one nested null check per id. The first null result records
 * that id and ends in a NullPointerException that names it. Nine ids (two guidelines, five
 * containers, the learn-more image and the title icon) must be present but are not stored, and the
 * binding keeps no root field.
 */
package ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;
import com.google.gson.internal.a_2;

/**
 * Fields with a 2 suffix are read from ids ending in 2, such as radioNo2 from R.id.radio_no2;
 * nothing in this class ties a radio button to a particular group.
 */
public final class CryptoRegistrationBinding {
    /**
     * Typed as the app's com.banking.core.ui.widgets.Button, not android.widget.Button, so the
     * view at accept_button must be that class or a subclass for the cast in inflate to succeed.
     */
    @NonNull
    public final Button acceptButton;

    @NonNull
    public final TextView ageQuestion;

    @NonNull
    public final TextView ageQuestionSubtext;

    @NonNull
    public final TextView ageWarningText;

    /**
     * Read from the camelCase ids alertImage and alertImage2, which differ in style from the
     * snake_case ids used for most views in this layout.
     */
    @NonNull
    public final ImageView alertImage;

    @NonNull
    public final ImageView alertImage2;

    @NonNull
    public final TextView backupWithholdingQuestion;

    @NonNull
    public final TextView backupWithholdingSubtext;

    @NonNull
    public final TextView backupWithholdingWarningText;

    @NonNull
    public final TextView cryptoRegistrationSubtitle;

    /**
     * The only container the binding keeps; inflate also looks up five other ConstraintLayouts but
     * only checks that they are there.
     */
    @NonNull
    public final ConstraintLayout cryptoRegistrationTitleBackground;

    /**
     * Same app Button class as acceptButton; the binding sets no listener on either one.
     */
    @NonNull
    public final Button declineButton;

    @NonNull
    public final TextView learnMoreText;

    /**
     * Filled from the local ageRadioGroup, which is read at R.id.radioGroup; this class sets no
     * listener and no checked state on it.
     */
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Filled from the local backupWithholdingRadioGroup, which is read at R.id.radioGroup2.
     */
    @NonNull
    public final RadioGroup radioGroup2;

    @NonNull
    public final RadioButton radioNo;

    @NonNull
    public final RadioButton radioNo2;

    @NonNull
    public final RadioButton radioYes;

    @NonNull
    public final RadioButton radioYes2;

    /**
     * Kept as a plain TextView reference; any text or link handling is left to callers.
     */
    @NonNull
    public final TextView signupDisclaimer;

    @NonNull
    public final TextView termsText;

    /**
     * Parameters follow the alphabetical field order, and the call in inflate must match it
     * exactly. Several parameters share a type (ten TextViews and four RadioButtons), so two
     * swapped arguments would still compile and simply bind the wrong views.
     */
    public CryptoRegistrationBinding(@NonNull Button acceptButton, @NonNull TextView ageQuestion
            , @NonNull TextView ageQuestionSubtext, @NonNull TextView ageWarningText,
                                      @NonNull ImageView alertImage, @NonNull ImageView alertImage2
            , @NonNull TextView backupWithholdingQuestion,
                                      @NonNull TextView backupWithholdingSubtext,
                                      @NonNull TextView backupWithholdingWarningText,
                                      @NonNull TextView cryptoRegistrationSubtitle,
                                      @NonNull ConstraintLayout cryptoRegistrationTitleBackground,
                                      @NonNull Button declineButton,
                                      @NonNull TextView learnMoreText,
                                      @NonNull RadioGroup radioGroup,
                                      @NonNull RadioGroup radioGroup2, @NonNull RadioButton radioNo
            , @NonNull RadioButton radioNo2,
                                      @NonNull RadioButton radioYes,
                                      @NonNull RadioButton radioYes2,
                                      @NonNull TextView signupDisclaimer,
                                      @NonNull TextView termsText) {
        // Plain reference assignments; the views are not validated here.
        this.acceptButton = acceptButton;
        this.ageQuestion = ageQuestion;
        this.ageQuestionSubtext = ageQuestionSubtext;
        this.ageWarningText = ageWarningText;
        this.alertImage = alertImage;
        this.alertImage2 = alertImage2;
        this.backupWithholdingQuestion = backupWithholdingQuestion;
        this.backupWithholdingSubtext = backupWithholdingSubtext;
        this.backupWithholdingWarningText = backupWithholdingWarningText;
        this.cryptoRegistrationSubtitle = cryptoRegistrationSubtitle;
        this.cryptoRegistrationTitleBackground = cryptoRegistrationTitleBackground;
        this.declineButton = declineButton;
        this.learnMoreText = learnMoreText;
        this.radioGroup = radioGroup;
        this.radioGroup2 = radioGroup2;
        this.radioNo = radioNo;
        this.radioNo2 = radioNo2;
        this.radioYes = radioYes;
        this.radioYes2 = radioYes2;
        this.signupDisclaimer = signupDisclaimer;
        this.termsText = termsText;
    }

    @NonNull
    public static CryptoRegistrationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // attachToRoot is false so that parent supplies layout params without attaching the view;
        // the explicit addView on the next line attaches it.
        View view = inflater.inflate(R.layout.view_crypto_registration, parent, false);
        // The view is attached before any check, so a failed check leaves it inside parent when
        // the NullPointerException propagates to the caller.
        parent.addView(view);
        int id;
        // The labelled block is left only after id is set. For example, if decline_button yields
        // null, id becomes R.id.decline_button, the remaining 17 checks are skipped, and control
        // falls through to build the message.
        missingId : {
            // Each lookup casts before it tests, so a view of the wrong class throws
            // ClassCastException at the cast, while an absent view yields null and reaches the
            // matching else branch.
            Button acceptButton = (Button) a_2.n(R.id.accept_button, view);
            if (acceptButton != null) {
                TextView ageQuestion = (TextView) a_2.n(R.id.age_question, view);
                if (ageQuestion != null) {
                    TextView ageQuestionSubtext = (TextView) a_2.n(R.id.age_question_subtext, view);
                    if (ageQuestionSubtext != null) {
                        TextView ageWarningText = (TextView) a_2.n(R.id.age_warning_text, view);
                        if (ageWarningText != null) {
                            // These two ids are the camelCase alertImage and alertImage2, so
                            // renaming them in the layout also means changing both the R.id
                            // references and the reported names.
                            ImageView alertImage = (ImageView) a_2.n(R.id.alertImage, view);
                            if (alertImage != null) {
                                ImageView alertImage2 = (ImageView) a_2.n(R.id.alertImage2, view);
                                if (alertImage2 != null) {
                                    TextView backupWithholdingQuestion = (TextView) a_2.n(R.id.backup_withholding_question, view);
                                    if (backupWithholdingQuestion != null) {
                                        TextView backupWithholdingSubtext = (TextView) a_2.n(R.id.backup_withholding_subtext, view);
                                        if (backupWithholdingSubtext != null) {
                                            TextView backupWithholdingWarningText = (TextView) a_2.n(R.id.backup_withholding_warning_text, view);
                                            if (backupWithholdingWarningText != null) {
                                                // Guidelines are checked for presence only, since
                                                // the binding has no Guideline field; a layout
                                                // without bottom_guideline still fails inflate here.
                                                Guideline guideline = (Guideline) a_2.n(R.id.bottom_guideline, view);
                                                if (guideline != null) {
                                                    TextView cryptoRegistrationSubtitle = (TextView) a_2.n(R.id.crypto_registration_subtitle, view);
                                                    if (cryptoRegistrationSubtitle != null) {
                                                        ConstraintLayout cryptoRegistrationTitleBackground = (ConstraintLayout) a_2.n(R.id.crypto_registration_title_background, view);
                                                        if (cryptoRegistrationTitleBackground != null) {
                                                            Button declineButton = (Button) a_2.n(R.id.decline_button, view);
                                                            if (declineButton != null) {
                                                                // Second guideline check; like bottom_guideline, its
                                                                // absence stops inflate even though nothing keeps
                                                                // the reference.
                                                                Guideline guideline2 = (Guideline) a_2.n(R.id.guideline2, view);
                                                                if (guideline2 != null) {
                                                                    // learn_more_container must be a ConstraintLayout in
                                                                    // this layout; the dashboard binding reads the same
                                                                    // id name as a RelativeLayout from its own layout.
                                                                    ConstraintLayout learnMoreContainer = (ConstraintLayout) a_2.n(R.id.learn_more_container, view);
                                                                    if (learnMoreContainer != null) {
                                                                        // learn_more_image is required but not kept, while
                                                                        // learn_more_text, checked next, is stored in the
                                                                        // binding.
                                                                        ImageView learnMoreImage = (ImageView) a_2.n(R.id.learn_more_image, view);
                                                                        if (learnMoreImage != null) {
                                                                            TextView learnMoreText = (TextView) a_2.n(R.id.learn_more_text, view);
                                                                            if (learnMoreText != null) {
                                                                                // nydig_layout, question_1 and question_2 are
                                                                                // container checks only; each must exist and be a
                                                                                // ConstraintLayout, but none is stored.
                                                                                ConstraintLayout nydigLayout = (ConstraintLayout) a_2.n(R.id.nydig_layout, view);
                                                                                if (nydigLayout != null) {
                                                                                    ConstraintLayout question1 = (ConstraintLayout) a_2.n(R.id.question_1, view);
                                                                                    if (question1 != null) {
                                                                                        ConstraintLayout question2 = (ConstraintLayout) a_2.n(R.id.question_2, view);
                                                                                        if (question2 != null) {
                                                                                            // The local name differs from the field it fills:
                                                                                            // ageRadioGroup becomes radioGroup, and
                                                                                            // backupWithholdingRadioGroup below becomes
                                                                                            // radioGroup2.
                                                                                            RadioGroup ageRadioGroup = (RadioGroup) a_2.n(R.id.radioGroup, view);
                                                                                            if (ageRadioGroup != null) {
                                                                                                RadioGroup backupWithholdingRadioGroup = (RadioGroup) a_2.n(R.id.radioGroup2, view);
                                                                                                if (backupWithholdingRadioGroup != null) {
                                                                                                    // The radio buttons are checked in the order
                                                                                                    // radio_no, radio_no2, radio_yes, radio_yes2, so a
                                                                                                    // layout missing both radio_no and radio_yes reports
                                                                                                    // radio_no.
                                                                                                    RadioButton radioNo = (RadioButton) a_2.n(R.id.radio_no, view);
                                                                                                    if (radioNo != null) {
                                                                                                        RadioButton radioNo2 = (RadioButton) a_2.n(R.id.radio_no2, view);
                                                                                                        if (radioNo2 != null) {
                                                                                                            RadioButton radioYes = (RadioButton) a_2.n(R.id.radio_yes, view);
                                                                                                            if (radioYes != null) {
                                                                                                                RadioButton radioYes2 = (RadioButton) a_2.n(R.id.radio_yes2, view);
                                                                                                                if (radioYes2 != null) {
                                                                                                                    // section_header is checked for presence and type
                                                                                                                    // only and is not passed to the constructor.
                                                                                                                    ConstraintLayout sectionHeader = (ConstraintLayout) a_2.n(R.id.section_header, view);
                                                                                                                    if (sectionHeader != null) {
                                                                                                                        TextView signupDisclaimer = (TextView) a_2.n(R.id.signup_disclaimer, view);
                                                                                                                        if (signupDisclaimer != null) {
                                                                                                                            TextView termsText = (TextView) a_2.n(R.id.terms_text, view);
                                                                                                                            if (termsText != null) {
                                                                                                                                // Last check in the chain; title_icon must exist as
                                                                                                                                // an ImageView even though the binding does not keep
                                                                                                                                // it.
                                                                                                                                ImageView titleImage = (ImageView) a_2.n(R.id.title_icon, view);
                                                                                                                                if (titleImage != null) {
                                                                                                                                    // the root view must be a NestedScrollView
                                                                                                                                    NestedScrollView scrollView = (NestedScrollView) view;
                                                                                                                                    // Arguments follow the constructor's alphabetical
                                                                                                                                    // order. The root is not passed, so the binding
                                                                                                                                    // exposes only child views, and the inflated root
                                                                                                                                    // stays reachable through parent.
                                                                                                                                    return new CryptoRegistrationBinding(acceptButton, ageQuestion, ageQuestionSubtext, ageWarningText, alertImage, alertImage2, backupWithholdingQuestion, backupWithholdingSubtext, backupWithholdingWarningText, cryptoRegistrationSubtitle, cryptoRegistrationTitleBackground, declineButton, learnMoreText, ageRadioGroup, backupWithholdingRadioGroup, radioNo, radioNo2, radioYes, radioYes2, signupDisclaimer, termsText);
                                                                                                                                }
                                                                                                                                // Reached only when every one of the 29 earlier
                                                                                                                                // checks passed and title_icon alone is missing.
                                                                                                                                id = R.id.title_icon;
                                                                                                                            } else {
                                                                                                                                id = R.id.terms_text;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            id = R.id.signup_disclaimer;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        id = R.id.section_header;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    id = R.id.radio_yes2;
                                                                                                                }
                                                                                                            } else {
                                                                                                                id = R.id.radio_yes;
                                                                                                            }
                                                                                                        } else {
                                                                                                            id = R.id.radio_no2;
                                                                                                        }
                                                                                                    } else {
                                                                                                        id = R.id.radio_no;
                                                                                                    }
                                                                                                } else {
                                                                                                    id = R.id.radioGroup2;
                                                                                                }
                                                                                            } else {
                                                                                                // The reported name is the layout id radioGroup,
                                                                                                // which differs from the local ageRadioGroup used to
                                                                                                // hold the view.
                                                                                                id = R.id.radioGroup;
                                                                                            }
                                                                                        } else {
                                                                                            id = R.id.question_2;
                                                                                        }
                                                                                    } else {
                                                                                        id = R.id.question_1;
                                                                                    }
                                                                                } else {
                                                                                    id = R.id.nydig_layout;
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
                                                                    id = R.id.guideline2;
                                                                }
                                                            } else {
                                                                id = R.id.decline_button;
                                                            }
                                                        } else {
                                                            id = R.id.crypto_registration_title_background;
                                                        }
                                                    } else {
                                                        id = R.id.crypto_registration_subtitle;
                                                    }
                                                } else {
                                                    // A missing bottom_guideline fails inflate with this
                                                    // id even though every text and button before it was
                                                    // found.
                                                    id = R.id.bottom_guideline;
                                                }
                                            } else {
                                                id = R.id.backup_withholding_warning_text;
                                            }
                                        } else {
                                            id = R.id.backup_withholding_subtext;
                                        }
                                    } else {
                                        id = R.id.backup_withholding_question;
                                    }
                                } else {
                                    id = R.id.alertImage2;
                                }
                            } else {
                                id = R.id.alertImage;
                            }
                        } else {
                            id = R.id.age_warning_text;
                        }
                    } else {
                        id = R.id.age_question_subtext;
                    }
                } else {
                    id = R.id.age_question;
                }
            } else {
                // First check in the chain: a null accept_button result reports this id even when
                // every other view is also missing, so only one missing id is reported per call.
                id = R.id.accept_button;
            }
        }
        // getResourceName turns the id into package:type/entry text, so the message ends in
        // something like id/accept_button. An id that cannot be resolved throws
        // Resources.NotFoundException instead of the NullPointerException.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                missingId));
    }
}
