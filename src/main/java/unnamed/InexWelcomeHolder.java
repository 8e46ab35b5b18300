/*
 * Binds a welcome card from a feed item: the title comes from reasonTitle, the body from metadata,
 * an optional button opens btnUrl, and an optional image is loaded by a FeedImageBinder. A null
 * item leaves the card untouched.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

class InexWelcomeHolder {
    final FeedAdapter adapter;
    CardView card;
    TextView titleView;
    TextView copyView;
    SimpleDraweeView imageView;
    Button actionButton;

    public InexWelcomeHolder(FeedAdapter adapter, View itemView) {
        this.adapter = adapter;

        // The card id is the same one WelcomeFillerHolder looks up.
        card = (CardView) itemView.findViewById(R.id.welcome_filler_text);
        titleView = (TextView) itemView.findViewById(R.id.inex_welcome_title);
        copyView = (TextView) itemView.findViewById(R.id.inex_welcome_copy);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.inex_welcome_img);
        actionButton = (Button) itemView.findViewById(R.id.inex_welcome_btn);
    }

    /**
     * Button and image visibility are set both ways on every bind, so a reused view does not keep
     * the state of an earlier item.
     */
    public void bind(FeedItem item) {
        if (item == null) {
            return;

        } else {
            card.setVisibility(View.VISIBLE);
        }

        //Set title text
        titleView.setText(item.reasonTitle);

        //Set description text
        copyView.setText(item.metadata);

        //Set up button
        if (item.btnUrl != null) {
            actionButton.setVisibility(View.VISIBLE);

            actionButton.setOnClickListener(new WelcomeButtonClickListener(this, item));

        } else {
            actionButton.setVisibility(View.GONE);
        }
        // The button text is replaced only when btnText is set; otherwise the view keeps its
        // earlier text, even while the button is hidden.
        if (item.btnText != null) {
            actionButton.setText(item.btnText);
        }

        //Set up image
        if (item.getImage() != null) {
            imageView.setVisibility(View.VISIBLE);
            // A new binder is created on each bind for the item's image.
            FeedImageBinder imageBinder = new FeedImageBinder(adapter, imageView, item.getImage());
            imageBinder.bind(item);

        } else {
            imageView.setVisibility(View.GONE);
        }

    }

}
