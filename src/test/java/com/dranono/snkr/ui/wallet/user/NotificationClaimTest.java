/*
 * Runs Robolectric tests for the notification list and the claim review screen against a started
 * test backend, with the buyer account signed in before every test. The review helpers build the
 * screen with a record ID and poll until its title has text, because the record loads
 * asynchronously and the title is the first field that shows it arrived. Each test taps a view and
 * then polls for the visibility change it expects, since approve and reject results arrive after
 * the click returns.
 */
package com.dranono.snkr.ui.wallet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestBackend;

/** J28 notifications and J29 the owner's review of a claim. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClaimTest {

    /**
     * Each test relies on this session to load its notifications and claim records.
     */
    @Before
    public void signIn() {
        TestBackend.start();
        TestBackend.signIn("buyer@example.com", "buyer1234");
    }

    /**
     * Builds the review screen through create, start and resume, with the record ID in the
     * RECORD_ID extra, then waits for it as the controller overload does.
     */
    private ClaimReviewAty review(String id) {
        return review(Robolectric.buildActivity(ClaimReviewAty.class,
                new Intent().putExtra("RECORD_ID", id)).setup());
    }

    /**
     * Takes the controller so a caller can keep it and recreate the activity later. Returns only
     * once the title text is non-empty, which is the sign the record has been bound.
     */
    private ClaimReviewAty review(ActivityController<ClaimReviewAty> controller) {
        ClaimReviewAty activity = controller.get();
        TextView title = activity.findViewById(R.id.titleTV);
        waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void notificationListOpensClaimReview() {
        NotificationAty activity = Robolectric.buildActivity(NotificationAty.class).setup().get();
        // The list and its adapter may not exist on the first checks, hence the null guards before
        // the count must reach exactly two rows.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out the list by hand at 320 by 800 makes the layout manager attach
        // row views; findViewByPosition returns null for rows that are not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Sam Seller asks to claim ownership of Apex Court High #1",
                ((TextView) row.findViewById(R.id.contentTV)).getText().toString());
        row.performClick();
        // The started intent is read from the activity's shadow instead of being launched, and it
        // must carry the record ID M3001.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClaimReviewAty.class.getName(), next.getComponent().getClassName());
        assertEquals("M3001", next.getStringExtra("RECORD_ID"));
    }

    @Test
    public void approvingAClaimShowsTheMessageAndTheApprovedState() {
        // The controller is kept so the same activity can be recreated later, as a rotation would.
        ActivityController<ClaimReviewAty> controller = Robolectric.buildActivity(ClaimReviewAty.class,
                new Intent().putExtra("RECORD_ID", "M3001")).setup();
        ClaimReviewAty activity = review(controller);
        // A pending claim shows the agree and reject layout and hides the result label until a
        // choice is made.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.approved_select_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.approvedBtn).getVisibility());

        activity.findViewById(R.id.approved_agree_bt).performClick();
        TextView result = activity.findViewById(R.id.approvedBtn);
        // The approval result arrives asynchronously, so the test polls for the label before
        // reading its text.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.approved), result.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.approved_select_layout).getVisibility());
        // The message check is the presence of a fragment tagged msgBottomFrm after approval.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("msgBottomFrm") != null);

        // Rotating afterwards redelivers the stored result to the new screen, which shows the
        // approved state without crashing.
        ClaimReviewAty rotated = review(controller.recreate());
        // The label is looked up on the new instance, because the old views belong to the
        // destroyed activity.
        TextView shown = rotated.findViewById(R.id.approvedBtn);
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(rotated.getString(R.string.approved), shown.getText().toString());
    }

    @Test
    public void claimStates() {
        // A message about the user's own claim: no buttons.
        ClaimReviewAty message = review("M3002");
        // For a message about the user's own claim, the title uses the audit message string, and
        // neither the choice layout nor the result label is shown.
        assertEquals(message.getString(R.string.claim_title_audit_msg_tv), ((TextView) message.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(View.GONE, message.findViewById(R.id.approved_select_layout).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.approvedBtn).getVisibility());

        // A refused claim shows its outcome in place of the buttons.
        ClaimReviewAty pending = review("M3001");
        // Rejecting goes through the same asynchronous path as approving, so the result label is
        // again polled for.
        pending.findViewById(R.id.approved_reject_bt).performClick();
        TextView result = pending.findViewById(R.id.approvedBtn);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        // The label must read the refuse string, not the approved one.
        assertEquals(pending.getString(R.string.refuse), result.getText().toString());
    }
}
