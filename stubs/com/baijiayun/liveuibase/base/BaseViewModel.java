// Stand-in for the BaijiaYun live UI's BaseViewModel: a ViewModel with a disposable bag and an AutoDispose scope.
package com.baijiayun.liveuibase.base;

import androidx.lifecycle.ViewModel;

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseViewModel extends ViewModel implements LifecycleScopeProvider<BaseViewModel.Event> {
    public enum Event { CREATED, CLEARED }

    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final BehaviorSubject<Event> lifecycle = BehaviorSubject.createDefault(Event.CREATED);

    public final androidx.lifecycle.MutableLiveData<Integer> showToastMessage = new androidx.lifecycle.MutableLiveData<>();

    public abstract void subscribe();

    public io.reactivex.CompletableSource scope() {
        return com.uber.autodispose.lifecycle.LifecycleScopes.resolveScopeFromLifecycle(this);
    }

    @Override
    public Observable<Event> lifecycle() { return lifecycle.hide(); }

    @Override
    public CorrespondingEventsFunction<Event> correspondingEvents() {
        return event -> {
            if (event == Event.CREATED) return Event.CLEARED;
            throw new LifecycleEndedException();
        };
    }

    @Override
    public Event peekLifecycle() { return lifecycle.getValue(); }

    @Override
    protected void onCleared() {
        lifecycle.onNext(Event.CLEARED);
        compositeDisposable.dispose();
    }
}
