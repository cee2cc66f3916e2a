/*
 * Feeds a fragment pager from a list of delegates, creating each page's fragment from its
 * delegate's class with the Bundle stored for that position in delegateArgs. Fragments the pager
 * instantiates are tracked in activeFragments until destroyed, so arguments and selection state
 * can be pushed to live pages. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged makes the pager rebuild all its pages.
 */
package com.soltevel.component.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import callbacks.MessageReceiver;
import callbacks.SelectionAware;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    public final List<FragmentDelegate> delegates = new ArrayList<>();
    public final Context context;
    public FragmentManager fragmentManager = null;
    public FragmentTransaction currentTransaction = null;
    public SparseArray<Fragment> activeFragments = new SparseArray<>();
    public SparseArray<Bundle> delegateArgs = new SparseArray<>();
    public Fragment primaryFragment = null;

    public TabFragmentAdapter(Context context,
                              final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public void setDelegates(List<? extends FragmentDelegate> items) {
        if (items == null) {
            throw new RuntimeException("delegates should not be null for setFragments()");
        }
        // New delegates are appended, so their arguments are keyed from the current size onward;
        // with 2 existing and 3 new delegates, keys 2, 3 and 4 are filled.
        int childCount = delegates.size();
        int childCountEnd = childCount + items.size();
        for (int index = childCount; index < childCountEnd; index++) {
            final FragmentDelegate item = items.get(index - childCount);
            delegateArgs.put(index, item.getArguments());
        }
        delegates.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes every fragment the manager holds in one commit that tolerates state loss; when the
     * manager has no fragments, the method returns before committing.
     */
    public void clearFragments() {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        activeFragments.clear();
        if (fragmentManager.getFragments().isEmpty()) {
            return;
        }
        for (final Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null) {
                continue;
            }
            currentTransaction.remove(fragment);
        }
        currentTransaction.commitAllowingStateLoss();
        currentTransaction = null;
    }

    public Fragment getActiveFragment(final int position) {
        return activeFragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        activeFragments.remove(position);
    }

    @Override
    @NonNull
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the existing fragment or makes a new one through getItem, and the result
        // is recorded under its position for getActiveFragment.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        activeFragments.put(position, fragment);
        return fragment;
    }

    /**
     * Creates the fragment instance for the delegate at the given position.
     */
    public Fragment createFragment(final int position) {
        // Reads arguments from delegateArgs rather than from the delegate, so Bundles merged in by
        // setDelegateArgs reach fragments created later.
        final Class<? extends Fragment> clazz = delegates.get(position).getFragmentClass();
        return Fragment.instantiate(context, clazz.getName(), delegateArgs.get(position));
    }

    public final void onPageChanged(int prevPos, int currPos) {
    }

    @Override
    public int getCount() {
        return delegates.size();
    }

    @Override
    public Fragment getItem(final int position) {
        return createFragment(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Focus is only passed to PagerFragment pages when focusChange is set. primaryFragment is only
     * updated on selection and is never cleared on deselection.
     */
    public final void setFragmentSelected(Fragment fragment, boolean isSelected, boolean focusChange) {
        if (fragment instanceof SelectionAware) {
            ((SelectionAware) fragment).setSelected(isSelected);
        }
        if (fragment instanceof PagerFragment && focusChange) {
            ((PagerFragment) fragment).setCurrentFragmentFocus(isSelected);
        }
        if (isSelected) {
            primaryFragment = fragment;
        }
    }

    public void setItemSelected(int pos, boolean isSelected, boolean focusChange) {
        final Fragment fragment = getActiveFragment(pos);
        if (fragment != null) {
            this.setFragmentSelected(fragment, isSelected, focusChange);
        }
    }

    /**
     * A null bundle is ignored. Otherwise its keys are copied into the existing Bundle for the
     * position, overwriting equal keys, or the bundle itself becomes the stored one; the merged
     * result is then sent to the live fragment if it is a MessageReceiver.
     */
    public void setDelegateArgs(int position, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        final Bundle oldArgs = delegateArgs.get(position);
        final Bundle newArgs;
        if (oldArgs != null) {
            newArgs = oldArgs;
            oldArgs.putAll(bundle);
        } else {
            newArgs = bundle;
        }
        delegateArgs.put(position, newArgs);
        final Fragment fragment = getActiveFragment(position);
        if (fragment instanceof MessageReceiver) {
            ((MessageReceiver) fragment).onMessageReceived(newArgs);
        }
    }

    /**
     * activeFragments is cleared but delegateArgs is not; setDelegates then overwrites the
     * argument entries for every position the new list covers.
     */
    public void replaceDelegates(List<? extends FragmentDelegate> items) {
        delegates.clear();
        activeFragments.clear();
        setDelegates(items);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps primaryFragment in step with the page the pager treats as current.
        primaryFragment = (Fragment) object;
    }
}
