package com.pelvonor.chat.refactor.model;

import java.io.Serializable;

/**
 * User "withdraw_info". Nothing reads its fields yet; it is Serializable because User is.
 */
public class WithdrawInfo implements Serializable {
}
