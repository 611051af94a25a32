/*
 * Loads the user's bookmarks and then fetches each bookmark's items one request at a time, merging
 * them into one list without repeated ids. The merged list is always posted as an
 * OnGetFavoriteList event, even when a request fails or returns nothing, in which case it may be
 * partial or empty. The job requires network and is persisted, and on a thrown error it retries
 * with exponential backoff.
 */
package com.taltevan.app.jobqueue;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.taltevan.app.dto.bookmark.BookmarkDto;
import com.taltevan.app.dto.bookmark.BookmarkItemDto;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.networkings.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetBookmarkItemsJob extends Job{
	public GetBookmarkItemsJob() {
		// Priority 2; the job waits for network and is persisted, and it carries no constructor
		// state.
		super(new Params(2).requireNetwork().persist());
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		ArrayList<PlaceDataDto> mBookmarkItems = new ArrayList<>();
		// An IOException from any request ends the fetching but is caught here, so the event still
		// posts the items gathered so far; other throwables reach the retry policy.
		try {
			Call<BookmarkDto> call = RestClient.getGowApi(getApplicationContext()).getBookmarks("/api/v1/bookmarks", "");
			Response<BookmarkDto> response = call.execute();
			if (response.isSuccessful()) {
				BookmarkDto bookmarkDto = response.body();
				if (bookmarkDto != null && bookmarkDto.data != null) {
					for (BookmarkItemDto itemDto :bookmarkDto.data) {
						if (itemDto != null) {
							//GetListItemBookmark
							getItemList(mBookmarkItems, itemDto);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		THEvent.OnGetFavoriteList event = new THEvent.OnGetFavoriteList();
		event.setResult(mBookmarkItems);
		THEvents.getEventBus().post(event);
	}

	private void getItemList(List<PlaceDataDto> mBookmarkItems, BookmarkItemDto itemDto) throws IOException {
		Call<BookmarkListItemDto> call = RestClient.getGowApi(getApplicationContext()).getBookmarkItems("/api/v1/bookmarks/" + itemDto.id);
		Response<BookmarkListItemDto> response = call.execute();
		if (response.isSuccessful() && response.body() != null && response.body().object != null) {
			List<PlaceDataDto> items = response.body().object.items;
			// The first batch is added as is; later batches are filtered against everything
			// gathered so far.
			if (mBookmarkItems.isEmpty()) {
				mBookmarkItems.addAll(items);
			}
			else {
				removeDuplicates(mBookmarkItems, items);
			}
		}
	}

	private void removeDuplicates(List<PlaceDataDto> mBookmarkItems, List<PlaceDataDto> items) {
		Comparator<PlaceDataDto> comparator = new Comparator<PlaceDataDto>() {
				@Override
				public int compare(PlaceDataDto o1, PlaceDataDto o2) {
					return Integer.valueOf(o1.id).compareTo(Integer.valueOf(o2.id));
				}
			};
		// Items added earlier in this loop are already in mBookmarkItems, so repeats within one
		// batch are dropped too; e.g. existing ids 1, 2 plus a batch of 2, 3, 3 leaves 1, 2, 3.
		for (PlaceDataDto itemDto: items) {
			// the list is unsorted, so look for a duplicate by a linear scan
			boolean found = false;
			for (PlaceDataDto existing : mBookmarkItems) {
				if (comparator.compare(existing, itemDto) == 0) {
					found = true;
					break;
				}
			}
			if (found) {
				// found duplicate data, ignored it
			}
			else {
				mBookmarkItems.add(itemDto);
			}
		}
	}

	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {

	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		// Every throwable leads to a retry with backoff from a 1000 ms base; this method never
		// returns CANCEL.
		return RetryConstraint.createExponentialBackoff(runCount, 1000);
	}
}
