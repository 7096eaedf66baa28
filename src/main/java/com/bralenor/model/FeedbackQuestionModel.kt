package com.bralenor.model

import java.io.Serializable

/** One feedback question as the rating screen shows it: its key in the feedback answers and its text. */
data class FeedbackQuestionModel(val key: String, val question: String) : Serializable
