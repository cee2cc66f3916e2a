/*
 * Pager adapter that keeps tab fragments alive: pages leaving the pager are hidden, not detached
 * or removed, and pages coming back are found by tag and shown again. Every change in one update
 * pass goes into a single transaction begun on first need and committed synchronously in
 * finishUpdate. Menu visibility and the user-visible hint follow the primary page set in
 * setPrimaryItem.
 */
package app.ui.pager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltevel.component.tabhost.TabAdapter;

public class TabPagerAdapter extends TabAdapter {
    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    public static String makeFragmentName(int viewId, long id) {
        // E.g. viewId 2131 and id 0 give "android:switcher:2131:0", the same tag format
        // FragmentPagerAdapter uses, so instantiateItem can find fragments added earlier.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Shared with instantiateItem until finishUpdate commits it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        StringBuilder str = new StringBuilder().append("Detaching item #").append(getItemId(position)).
                append(": f=").append(object).append(" v=");
        str.append(((Fragment) object).getView());
        // Hiding keeps the fragment added with its view and state, so instantiateItem can simply
        // show it again.
        currentTransaction.hide((Fragment) object);
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);
        String tag = makeFragmentName(container.getId(), itemId);
        // Finds a fragment added in an earlier pass or restored by the FragmentManager, avoiding a
        // duplicate.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            new StringBuilder().append("Attaching item #").append(itemId).append(": f=").append(fragment);
            currentTransaction.show(fragment);
        } else {
            fragment = this.getItem(position);
            new StringBuilder().append("Adding item #").append(itemId).append(": f=").append(fragment);
            String fragmentName = makeFragmentName(container.getId(), itemId);
            currentTransaction.add(container.getId(), fragment, fragmentName);
        }

        // New or reshown non-primary pages start with menu and hint off; setPrimaryItem turns them
        // on for the current page.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        // Keyed by position; only notifyDataSetChanged clears it.
        activeFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment createFragment(int position) {
        // Fragment.instantiate creates the class through its no-argument constructor and sets the
        // bundle stored for the same position as its arguments.
        return Fragment.instantiate(
            context,
            delegates.get(position).getFragmentClass().getName(),
            delegateArgs.get(position)
        );
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Runs synchronously so the fragments exist before the pager uses them, and does not
            // throw if state was already saved; clearing the field makes the next pass begin a new
            // transaction.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // Only the position-to-fragment cache is cleared here.
        activeFragments.clear();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary page actually switches; a null object clears the
        // primary page.
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
        }

        primaryFragment = fragment;
    }
}
