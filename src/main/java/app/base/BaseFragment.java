package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the panels. The view is inflated from getLayoutId(). The set-up hooks run in a chain,
 * onViewCreated(View), initViews, initView, so a subclass may override any of them; clicks of the
 * views given to setClickListeners or setClickViews reach onViewClick, and from there onChildClick.
 */
public abstract class BaseFragment extends Fragment {
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    public void onViewCreated(View view) {
        initViews(view);
    }

    public void initViews(View view) {
        initView(view);
    }

    public void initView(View view) {
    }

    public void onViewClick(View view, int id) {
        onChildClick(view, id);
    }

    public void onChildClick(View view, int id) {
    }

    public void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> onViewClick(v, v.getId()));
            }
        }
    }

    public void setClickViews(View... views) {
        setClickListeners(views);
    }
}
