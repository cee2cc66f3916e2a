// Stand-in for the carrier UAID SDK's uaidcallback.UaidResultListener (receives UAID answers; none come here).
package uaidcallback;

import uaid.UaidResult;

public interface UaidResultListener {
    void onUaidResult(UaidResult uaidResult);
}
