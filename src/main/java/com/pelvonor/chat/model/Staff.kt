package com.pelvonor.chat.model

/**
 * The customer-service staff member of the chat screen (user/staff index). The chat screen keeps
 * only the latest reply.
 */
class Staff
