/*
 * Turns the callback-based AhoyDelegate calls into RxJava Observables of Visit, one for saving
 * extras and one for saving a new visit. Each Observable calls the delegate only when it is
 * subscribed. The delegate's callback then emits the returned Visit and completes, or passes the
 * failure on as an error.
 */
package com.github.galvolia.ahoy;

import com.github.galvolia.ahoy.delegate.AhoyDelegate;
import com.github.galvolia.ahoy.delegate.VisitParams;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

class RxAhoyDelegate {

    private RxAhoyDelegate() {
        // no instance
    }

    public static Observable<Visit> createSaveExtrasStream(
            final AhoyDelegate delegate,
            final VisitParams params
    ) {
        // Nothing runs until subscription, and each subscriber triggers its own saveExtras call.
        // LATEST backpressure keeps only the newest undelivered item, and this stream has at most
        // one.
        return Observable.create(new Action1<Emitter<Visit>>() {
            @SuppressWarnings("CodeBlock2Expr")
            @Override
            public void call(final Emitter<Visit> emitter) {
                delegate.saveExtras(params, new AhoyDelegate.AhoyCallback() {
                    @Override public void onSuccess(Visit visit) {
                        // Emitting and then completing right away makes this a single-item stream.
                        emitter.onNext(visit);
                        emitter.onCompleted();
                    }

                    @Override public void onFailure(Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    public static Observable<Visit> createNewVisitStream(
            final AhoyDelegate delegate,
            final VisitParams params
    ) {
        // This has the same shape as the extras stream but calls saveVisit, so it also sends one
        // delegate request per subscription.
        return Observable.create(new Action1<Emitter<Visit>>() {
            @SuppressWarnings("CodeBlock2Expr")
            @Override
            public void call(final Emitter<Visit> emitter) {
                delegate.saveVisit(params, new AhoyDelegate.AhoyCallback() {
                    @Override public void onSuccess(Visit visit) {
                        emitter.onNext(visit);
                        emitter.onCompleted();
                    }

                    @Override public void onFailure(Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
