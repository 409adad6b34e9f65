package com.ixbetec.tacnapostledoctrine.apis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.s.z;

import com.ixbetec.tacnapostledoctrine.R;

import app.common.core.Attrs;
import app.common.core.card.CardStyle;
import app.chat.CardType;
import app.chat.FlipAnimation;

import io.codetail.animation.SupportAnimator;

/**
 * Card preview that shows a masked number, holder name, expiry and CVV on a front and a back face.
 * It restyles itself for the detected card type and can flip between the faces.
 */
public class CreditCardView extends FrameLayout {

    public CardType cardType;
    public String expiry;
    public String cvv;
    public String cardHolderName;
    public int currentBackground;
    public String cardNumber;
    public boolean animateReveal;

    public int cardNameLength;
    public boolean showCardOutline;
    public boolean flipped;

    public CreditCardView(Context context) {
        super(context);
        initView();
    }

    /**
     * The XML constructors inflate through readAttributes. The code-only constructor inflates
     * without reading any attributes.
     */
    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }


    /**
     * This method is used to read the attributes passed from CreditCardView XML view and apply it to the internal fields
     *
     * @param attrs AttributeSet
     */
    public final void readAttributes(AttributeSet attrs) {
        initView();
        // Indices follow Attrs.CreditCardView: 0 expiry, 1 holder name, 2 number, 3 orientation, 4
        // outline, 5 cvv, 6 reveal, 7 chip.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Attrs.CreditCardView, 0, 0);
        String cardHolderName = typedArray.getString(1);
        String expiry = typedArray.getString(0);
        String cardNumber = typedArray.getString(2);
        showCardOutline = typedArray.getBoolean(4, true);
        animateReveal = typedArray.getBoolean(6, true);
        boolean chipVisible = typedArray.getBoolean(7, true);

        if (!chipVisible) {
            View chipContainer = findViewById(R.id.chip_container);
            if (chipContainer != null) {
                chipContainer.setVisibility(INVISIBLE);
            }
        }

        // The default 0 displays as a blank CVV through setCVV(int).
        int cvv = typedArray.getInt(5, 0);
        // Orientation defaults to 1. Only 0 starts on the back face, and it does so without
        // animation.
        int orientation = typedArray.getInt(3, 1);

        // The number goes first because it sets cardType, which the front CVV visibility and the
        // styles depend on. applyCardStyle runs once more after all fields are set.
        setCardNumber(cardNumber);
        setCVV(cvv);
        setCardExpiry(expiry);
        setCardHolderName(cardHolderName);
        if (orientation == 0) {
            showBackImmediately();
        }
        applyCardStyle();
        typedArray.recycle();
    }

    public void revealCardBackground(View rootView, View revealView, final int background) {
        revealBackground(rootView, revealView, background);
    }


    public boolean isFlipped() {
        return flipped;
    }


    public interface SelectorLogic {

    }

    /**
     * Has no effect.
     */
    public void setSelectorLogic(CreditCardView.SelectorLogic selectorLogic) {

    }


    /**
     * Must run before any setter, because they all look up views in the inflated layout and
     * setCardHolderName reads cardNameLength.
     */
    public final void initView() {
        currentBackground = R.drawable.card_color_round_rect_default;
        cardNumber = "";
        cardNameLength = getResources().getInteger(R.integer.card_name_len);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_creditcard, this, true);
    }

    /**
     * This method is used to apply the card style and reveal the card background
     */
    public void revealCardStyle() {
        CardStyle cardStyle = getCardStyle();
        View frontOutline = findViewById(R.id.front_card_outline);
        View rootView = findViewById(R.id.card_outline_container);
        applyCardStyle();
        if (animateReveal && showCardOutline) {
            revealCardBackground(rootView, frontOutline, cardStyle.cardBackground);
        }
    }

    public void revealBackground(final View rootView, final View revealView, final int background) {
        revealView.setBackgroundResource(background);
        // revealView always takes the background. The animation and the rootView change happen
        // only when the background differs from the last one recorded.
        if (currentBackground == background) {
            return;
        }

        // start the clipping circle at the view's left and top
        int cx = revealView.getLeft();
        int cy = revealView.getTop();
        // get the final radius for the clipping circle
        int finalRadius = Math.max(revealView.getWidth(), revealView.getHeight()) * 4;
        Animator animator = null;
        SupportAnimator supportAnimator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // create the animator for this view (the start radius is zero)
            animator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0, finalRadius);

            // make the view visible and start the animation
            revealView.setVisibility(View.VISIBLE);
            animator.setDuration(1000);
            animator.start();
        } else {
            supportAnimator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0, finalRadius);
            supportAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            supportAnimator.setDuration(1000);

            // This path attaches no end listener, so rootView takes the background after a 1000 ms
            // delay that matches the animation duration.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.setBackgroundResource(background);
                }
            }, 1000);
            revealView.setVisibility(View.VISIBLE);
            supportAnimator.start();
        }


        // The listener is added after start, but onAnimationEnd still fires because the animation
        // finishes on a later frame.
        if (animator != null)
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootView.setBackgroundResource(background);
                }
            });

        // The background is recorded before the animation ends, so an immediate second call with
        // the same background returns early.
        currentBackground = background;
    }

    /**
     * There are no null checks, so the inflated layout must contain every one of these ids.
     */
    public void applyCardStyle() {
        CardStyle cardType = getCardStyle();

        View rootView = findViewById(R.id.card_outline_container);
        View chipOuterView = findViewById(R.id.chip_container);
        View chipInnerView = findViewById(R.id.chip_inner_view);
        View backCardRoot = findViewById(R.id.back_card_outline);
        View frontCardRoot = findViewById(R.id.front_card_outline);
        chipOuterView.setBackgroundResource(cardType.chipOuterBackground);
        chipInnerView.setBackgroundResource(cardType.chipInnerBackground);
        ImageView logoImg = (ImageView) rootView.findViewById(R.id.logo_img);
        logoImg.setImageResource(cardType.logo);
        ImageView logoCenterImg = (ImageView) rootView.findViewById(R.id.logo_center_img);
        logoCenterImg.setImageResource(cardType.centerLogo);




        View cardRootContainer = findViewById(R.id.back_card_container);
        // The back face has its own logo_img, found by scoping the lookup to back_card_container.
        ImageView imtv = (ImageView) cardRootContainer.findViewById(R.id.logo_img);
        imtv.setImageResource(cardType.logo);

        // Without the outline, both faces keep their layout backgrounds.
        if (showCardOutline) {
            backCardRoot.setBackgroundResource(cardType.cardBackground);
            frontCardRoot.setBackgroundResource(cardType.cardBackground);
        }
    }

    /**
     * This method is used to retrieve the {@link #cvv} entered by the user
     *
     * @return cvv current entered by the user
     */
    public String getCVV() {
        return cvv;
    }

    /**
     * This method is used to set the cvv for the card
     *
     * @param cvv entered by the user
     */
    public void setCVV(String cvv) {
        if (cvv == null) {
            cvv = "";
        }
        this.cvv = cvv;
        // pad with X so that the back side always shows three characters
        StringBuilder cvvStr = new StringBuilder().append(cvv)
                .append(String.format("%" + 3 + "s", "").replace(" ", String.valueOf('X')));
        int maxLen = 3;
        ((TextView) findViewById(R.id.back_card_cvv)).setText(cvvStr.toString().substring(0, maxLen));
        ((TextView) findViewById(R.id.front_card_cvv)).setText(cvv);
    }

    public void setCVV(int cvv) {
        String mCvv;
        // 0 means no CVV. The int form loses leading zeros, so "012" arrives as 12.
        if (cvv == 0) {
            mCvv = "";
        } else {
            mCvv = String.valueOf(cvv);
        }
        setCVV(mCvv);
    }

    /**
     * This method is used to retrieve the cardHolderName entered by the user
     *
     * @return card holder name entered by the user
     */
    public String getCardHolderName() {
        return cardHolderName;
    }

    /**
     * This method is used to set the card Holder Name
     *
     * @param cardHolderName card holder name
     */
    public void setCardHolderName(String cardHolderName) {
        if (cardHolderName == null) {
            cardHolderName = "";
        }
        // The name is cut to card_name_len characters, and the getter returns the cut value.
        if (cardHolderName.length() > cardNameLength) {
            cardHolderName = cardHolderName.substring(0, cardNameLength);
        }
        this.cardHolderName = cardHolderName;
        TextView nameText = (TextView) findViewById(R.id.front_card_holder_name);
        nameText.setText(cardHolderName);
    }

    /**
     * This method is used to retrieve the card number
     *
     * @return credit card number
     */
    public String getCardNumber() {
        return cardNumber;
    }


    /**
     * Sets the current card number
     *
     * @param cardNumber String
     */
    public void setCardNumber(String cardNumber) {
        if (cardNumber == null) {
            cardNumber = "";
        }
        // The field and cardType keep any spaces from the argument. Only the local copy used for
        // masking has them removed.
        this.cardNumber = cardNumber;
        cardType = z.k(cardNumber);
        cardNumber = cardNumber.replace(" ", "");

        String mask = "XXXX XXXX XXXX XXXX";
        if (z.k(this.cardNumber) == CardType.AMEX_CARD) {
            mask = "XXXX XXXXXX XXXXX";
        }

        StringBuilder maskedString = new StringBuilder();
        int i = 0, j = 0;
        // Each X takes the next digit, and unfilled X stay, so "4111" gives "4111 XXXX XXXX XXXX".
        // Digits beyond the mask are dropped.
        for (; j < mask.length(); j++) {
            if (mask.charAt(j) == 'X' && cardNumber.length() > i) {
                maskedString.append(cardNumber.charAt(i));
                i++;
            } else {
                maskedString.append(mask.charAt(j));
            }
        }
        String res = maskedString.toString();
        // Doubles the gaps, so the example above shows as "4111  XXXX  XXXX  XXXX".
        res = res.replace(" ", "  ");
        TextView nameText = (TextView) findViewById(R.id.front_card_number);
        nameText.setText(res);
        // Only AMEX cards show the CVV on the front face.
        findViewById(R.id.front_card_cvv).setVisibility(cardType == CardType.AMEX_CARD ? VISIBLE : GONE);
        if (cardType != CardType.UNKNOWN_CARD) {
            // Posted so the reveal runs after layout, when revealView has the size the radius is
            // computed from.
            post(new Runnable() {
                @Override
                public void run() {
                    revealCardStyle();
                }
            });
        } else {
            applyCardStyle();
        }
    }

    public CardStyle getCardStyle() {
        return CardStyle.forCardNumber(cardNumber);
    }


    /**
     * This method is used to retrieve the current {@link #cardType}
     *
     * @return card type
     */
    public CardType getCardType() {
        return cardType;
    }

    /**
     * This method is used to retrieve the {@link #expiry} entered by the user
     *
     * @return expiry date
     */
    public String getExpiry() {
        return expiry;
    }

    public void setCardExpiry(String cardExpiry) {
        String displayExpiry;
        if (null == cardExpiry) {
            displayExpiry = "";
        } else {
            // Stores the result of z.f, so getExpiry returns the displayed text rather than the
            // raw argument.
            displayExpiry = z.f(cardExpiry);
        }
        this.expiry = displayExpiry;
        TextView nameText = (TextView) findViewById(R.id.front_card_expiry);
        nameText.setText(displayExpiry);
    }

    /**
     * This method is used to reverse the card to show the front view
     */
    public void showFront() {
        // flipped changes as soon as the call returns, so it reports the requested side while the
        // 600 ms animation is still running.
        flipCard(true, false);
        flipped = false;
    }

    /**
     * This method is used to reverse the card to show the back side of the card view
     */
    public void showBack() {
        flipCard(false, false);
        flipped = true;
    }

    public void showBackImmediately() {
        flipCard(false, true);
        flipped = true;
    }


    /**
     * This method is used to animate the card to flip either between front or back
     *
     * @param showFront boolean indicating if we need to show the front view
     * @param skipFlip boolean indicating if the sides are switched without animation
     */
    public final void flipCard(boolean showFront, boolean skipFlip) {
        View rootOutline = findViewById(R.id.card_outline_container);
        View frontOutline = findViewById(R.id.front_card_outline);
        View backOutline = findViewById(R.id.back_card_outline);
        View frontCard = findViewById(R.id.front_card_container);
        View backCard = findViewById(R.id.back_card_container);
        View rootCard = findViewById(R.id.card_container);

        if (skipFlip) {
            // Only the card contents are swapped here. The outline views are left as they are.
            frontCard.setVisibility(showFront ? VISIBLE : GONE);
            backCard.setVisibility(showFront ? GONE : VISIBLE);
        } else {
            // Each animation pivots on the centre of its views, and the outline and the contents
            // share the same timing so they stay aligned.
            final FlipAnimation outlineFlipAnim = new FlipAnimation(frontOutline, backOutline, frontOutline.getWidth() / 2,
                    backOutline.getHeight() / 2);
            outlineFlipAnim.setInterpolator(new OvershootInterpolator(0.5f));
            outlineFlipAnim.setDuration(600);
            // For the front, reverse is cleared and the from and to views are swapped, so the same
            // flip plays back toward the front.
            if (showFront) {
                outlineFlipAnim.reverse = false;
                View t = outlineFlipAnim.toView;
                outlineFlipAnim.toView = outlineFlipAnim.fromView;
                outlineFlipAnim.fromView = t;
            }
            outlineFlipAnim.translationAxis = 3;
            outlineFlipAnim.rotationAxis = 2;
            rootOutline.startAnimation(outlineFlipAnim);

            final FlipAnimation flipAnim = new FlipAnimation(frontCard, backCard, frontCard.getWidth() / 2,
                    backCard.getHeight() / 2);
            flipAnim.setInterpolator(new OvershootInterpolator(0.5f));
            flipAnim.setDuration(600);
            if (showFront) {
                flipAnim.reverse = false;
                View t1 = flipAnim.toView;
                flipAnim.toView = flipAnim.fromView;
                flipAnim.fromView = t1;
            }
            flipAnim.translationAxis = 3;
            flipAnim.rotationAxis = 2;
            rootCard.startAnimation(flipAnim);
        }
    }


}
