package io.openim.android.ouicore.vm;

import androidx.lifecycle.MutableLiveData;
import io.openim.android.ouicore.base.vm.injection.BaseVM;
import io.openim.android.ouicore.ex.MultipleChoice;
import java.util.ArrayList;
import java.util.List;

/** Picks friends or groups for a purpose ({@link Intention}); {@link #getMetaData()} holds the picks. */
public class SelectTargetVM extends BaseVM {
    public enum Intention { isCreateGroup, friendBroadcast, Forward }

    public interface OnFinishListener {
        void onFinish();
    }

    private Intention intention;
    private OnFinishListener onFinishListener;
    private final MutableLiveData<List<MultipleChoice>> metaData = new MutableLiveData<>(new ArrayList<>());

    public Intention getIntention() {
        return intention;
    }

    public SelectTargetVM setIntention(Intention intention) {
        this.intention = intention;
        return this;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public MutableLiveData<List<MultipleChoice>> getMetaData() {
        return metaData;
    }
}
