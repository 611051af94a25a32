/*
 * Binds a HobbyViewHolder's three views from the given source and wires taps. The cover photo and
 * the name each call the holder's onItemChecked through a debouncing click listener. The check
 * mark is only assigned to its field. reset sets the same three fields back to null so the holder
 * no longer refers to the views.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class InterestAdapter$HobbyViewHolder$$ViewInjector<T extends InterestAdapter.HobbyViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // The description string names both the field and the method that depend on this view, so a
    // missing id reports both.
    View view = finder.findRequiredView(source, R.id.mItemInterestCoverPhoto, "field 'mPhoto' and method 'onItemChecked'");
    target.mPhoto = ((ImageView)finder.castView(view, R.id.mItemInterestCoverPhoto, "field 'mPhoto'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onItemChecked();
      }
    });
    view = finder.findRequiredView(source, R.id.mItemInterestName, "field 'mName' and method 'onItemChecked'");
    target.mName = ((TextView)finder.castView(view, R.id.mItemInterestName, "field 'mName'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onItemChecked();
      }
    });
    // The check mark gets no click listener here, so only the photo and the name toggle the
    // selection.
    target.mCheckView = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.mItemInterestCheckView, "field 'mCheckView'"), R.id.mItemInterestCheckView, "field 'mCheckView'"));
  }
  
  public void reset(T target)
  {
    target.mPhoto = null;
    target.mName = null;
    target.mCheckView = null;
  }
}
