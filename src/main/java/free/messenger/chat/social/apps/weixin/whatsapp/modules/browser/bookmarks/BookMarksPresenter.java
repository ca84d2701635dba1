/*
 * Loads and deletes bookmarks for a BookMarksContract.View through SearchRepository on RxJava 1
 * schedulers. The constructor registers the presenter with the view. subscribe fetches the list on
 * the io scheduler and delivers it on the ui scheduler to showBookmarks. deleteBookmarks does the
 * same with the list that removeBookmarks emits. Both subscriptions go into one
 * CompositeSubscription, which unsubscribe clears.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import rx.Subscriber;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.rx.RxSchedulers;

import java.util.List;

public class BookMarksPresenter implements BookMarksContract.Presenter {

    private SearchRepository dataManager;
    private BookMarksContract.View view;
    /**
     * Collects running requests so unsubscribe can stop them together.
     */
    private rx.subscriptions.CompositeSubscription compositeSubscription;

    public BookMarksPresenter(SearchRepository dataManager, BookMarksContract.View view) {
        // Guava's checkNotNull throws NullPointerException here for a null repository or view.
        this.dataManager = com.google.common.base.Preconditions.checkNotNull(dataManager);
        this.view = com.google.common.base.Preconditions.checkNotNull(view);
        this.compositeSubscription = new rx.subscriptions.CompositeSubscription();

        // Hands the presenter to the view, which calls subscribe on resume and unsubscribe on
        // pause.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        compositeSubscription.add(this.dataManager.fetchBookmarks().subscribeOn(RxSchedulers.getInstance().io())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .observeOn(RxSchedulers.getInstance().ui())
                .subscribe(new Subscriber<List<SearchSuggestion>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SearchSuggestion> bookmarks) {
                        view.showBookmarks(bookmarks);
                    }
                }));
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes the current requests but leaves the composite usable, so the next
        // subscribe can add to it. A composite that had been unsubscribed would instead
        // unsubscribe anything added later at once.
        compositeSubscription.clear();
    }

    @Override
    public void start() {

    }

    @Override
    public void deleteBookmarks(List<SearchSuggestion> suggestions) {
        // Added to the same composite, so pausing drops the result of a deletion still in flight.
        compositeSubscription.add(this.dataManager.removeBookmarks(suggestions)
                .subscribeOn(RxSchedulers.getInstance().io())
                .observeOn(RxSchedulers.getInstance().ui())
                .subscribe(new Subscriber<List<SearchSuggestion>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SearchSuggestion> bookmarks) {
                        // The emitted list replaces whatever the view is showing.
                        view.showBookmarks(bookmarks);
                    }
                }));
    }

}
