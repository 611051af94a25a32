/*
 * Binds the comment row's views from an inflated layout into the fields of a DACommentViewHolder,
 * and unbinds them again. inject looks up each view by id, casts it to the field's type and stores
 * it in the holder; the avatar and user-name views also get click listeners that call the holder's
 * onUserNameClicked. reset clears every field that inject set.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

/**
 * ButterKnife view injector for DACommentViewHolder.
 */
public class DACommentAdapter$DACommentViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.DACommentAdapter.DACommentViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Injects all views of the holder.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        /**inject item_discovery_img*/
        View view = finder.findRequiredView(source, R.id.item_discovery_img, "field 'mUserAvatar' and method 'onUserNameClicked'");
        // castView converts the found View to the field's declared type (CircleImageView here).
        // The description string names the field, so a failed lookup or cast reports which binding
        // broke.
        target.mUserAvatar = finder.castView(view, R.id.item_discovery_img, "field 'mUserAvatar'");
        // A debouncing listener drops further taps that arrive while an earlier click is still
        // being handled, so a double tap does not open the profile twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View v
            ) {
                // The avatar and the name share one handler, so tapping either opens the same user
                // profile.
                target.onUserNameClicked();
            }
        });

        /**inject item_discovery_title_txt*/
        view = finder.findRequiredView(source, R.id.item_discovery_title_txt, "field 'mUserName' and method 'onUserNameClicked'");
        target.mUserName = finder.castView(view, R.id.item_discovery_title_txt, "field 'mUserName'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View v
            ) {
                target.onUserNameClicked();
            }
        });

        /**inject item_review_ratingBar*/
        view = finder.findRequiredView(source, R.id.item_review_ratingBar, "field 'mUserRating'");
        // From here on the bindings are field-only and get no listeners; each is still required,
        // so the layout must contain every id.
        target.mUserRating = finder.castView(view, R.id.item_review_ratingBar, "field 'mUserRating'");
        /**inject item_review_date_txt*/
        view = finder.findRequiredView(source, R.id.item_review_date_txt, "field 'mUserDateReview'");
        target.mUserDateReview = finder.castView(view, R.id.item_review_date_txt, "field 'mUserDateReview'");
        /**inject tv_title_comment*/
        view = finder.findRequiredView(source, R.id.tv_title_comment, "field 'mUserCommentTitle'");
        target.mUserCommentTitle = finder.castView(view, R.id.tv_title_comment, "field 'mUserCommentTitle'");
        /**inject tv_desscription_article*/
        view = finder.findRequiredView(source, R.id.tv_desscription_article, "field 'mUserCommentDetail'");
        target.mUserCommentDetail = finder.castView(view, R.id.tv_desscription_article, "field 'mUserCommentDetail'");
        /**inject item_review_edit*/
        view = finder.findRequiredView(source, R.id.item_review_edit, "field 'mEditLN'");
        target.mEditLN = finder.castView(view, R.id.item_review_edit, "field 'mEditLN'");
        /**inject item_contact_img*/
        view = finder.findRequiredView(source, R.id.item_contact_img, "field 'mEditIcon'");
        target.mEditIcon = finder.castView(view, R.id.item_contact_img, "field 'mEditIcon'");
        /**inject item_contact_txt*/
        view = finder.findRequiredView(source, R.id.item_contact_txt, "field 'mEditLabel'");
        target.mEditLabel = finder.castView(view, R.id.item_contact_txt, "field 'mEditLabel'");
    }

    /**
     * Nulling every field that inject set lets the holder drop its view references; any field
     * added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mUserRating = null;
        target.mUserDateReview = null;
        target.mUserCommentTitle = null;
        target.mUserCommentDetail = null;
        target.mEditLN = null;
        target.mEditIcon = null;
        target.mEditLabel = null;
    }
}
