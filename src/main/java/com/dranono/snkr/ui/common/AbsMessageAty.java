/*
 * Declares the one callback that a message dialog's confirm reaches on its host screen.
 */
package com.dranono.snkr.ui.common;

/**
 * Base of the screens that show MessageDialogFragment or PromptDialogFragment: their OK calls
 * onMessageConfirmed on the host.
 */
public abstract class AbsMessageAty extends AbstractActivity {

    protected abstract void onMessageConfirmed();
}
