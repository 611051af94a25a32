/*
 * Finds the four views of a MyBookingViewHolder by id in the given source and casts each one into
 * its field. findRequiredView reports the quoted field name when a view is missing. reset sets the
 * same fields back to null so the holder no longer refers to the views.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.widget.THTextView;

public class MyBookingAdapter$MyBookingViewHolder$$ViewInjector<T extends MyBookingAdapter.MyBookingViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.mTitleTV = ((THTextView)finder.castView(finder.findRequiredView(source, R.id.mItemMyBooking_TitleTV, "field 'mTitleTV'"), R.id.mItemMyBooking_TitleTV, "field 'mTitleTV'"));
    // The layout must declare this id as a BookingDetailInfoView for the cast to succeed.
    holder.mBookingDetailInfoView = ((BookingDetailInfoView)finder.castView(finder.findRequiredView(source, R.id.mItemMyBookingDetailInfoView, "field 'mBookingDetailInfoView'"), R.id.mItemMyBookingDetailInfoView, "field 'mBookingDetailInfoView'"));
    holder.mTypeTagTV = ((THTextView)finder.castView(finder.findRequiredView(source, R.id.mItemMyBooking_TypeTagTV, "field 'mTypeTagTV'"), R.id.mItemMyBooking_TypeTagTV, "field 'mTypeTagTV'"));
    holder.mNoteTV = ((THTextView)finder.castView(finder.findRequiredView(source, R.id.mItemMyBooking_NoteTV, "field 'mNoteTV'"), R.id.mItemMyBooking_NoteTV, "field 'mNoteTV'"));
  }
  
  public void reset(T holder)
  {
    holder.mTitleTV = null;
    holder.mBookingDetailInfoView = null;
    holder.mTypeTagTV = null;
    holder.mNoteTV = null;
  }
}
