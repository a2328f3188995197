package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecshopping.models.store.ESStoreQna

/**
 * A store's answer to a question the user asked it, with the store that answers: the same
 * "storeStoreQnA" answer (qna, store) that shopping's [ESStoreQna] reads.
 */
typealias StoreQna = ESStoreQna
