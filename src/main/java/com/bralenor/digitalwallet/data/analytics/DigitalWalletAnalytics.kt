package com.bralenor.digitalwallet.data.analytics
