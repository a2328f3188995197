package com.quatador.mobile.analytics;

/** Why a cookie could not be had from the cookie provider. */
enum YSNSnoopyError {
    SNOOPY_ERR_BC_INVALID_FORMAT,
    SNOOPY_ERR_BC_MATCH_NOTFOUND,
    SNOOPY_ERR_UNKNOWN_YI13N_ERROR
}
