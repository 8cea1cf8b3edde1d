/*
 * Maps load result codes to names for logs and to user-facing strings.
 */
package com.cyvotia.app367194.cache;

import android.content.Context;

import com.cyvotia.app367194.R;

/**
 * Names and user messages for the load result codes. A code is a success when
 * (code & 0x11000000) == 0x01000000.
 */
public final class ResultCodes {

    public static final String getCodeName(int code) {
        // Example: 0x01000011 & 0x11000000 is 0x01000000, a success; 0x10000011 gives 0x10000000,
        // a failure.
        switch (code) {
        case 0x01000001: return "FETCHED";
        case 0x01000010: return "IN_MEMORY";
        case 0x01000011: return "READ_FROM_DISK";
        case 0x01111111: return "NEVER_LOADED";
        // EXPIRED has neither high bit set, so it does not pass the success test either.
        case 0x100: return "EXPIRED";
        case 0x10000000: return "INITIAL";
        case 0x10000001: return "NOT_FOUND";
        case 0x10000010: return "OUT_OF_MEMORY";
        case 0x10000011: return "IO_ERROR";
        case 0x10000100: return "HTTP_ERROR";
        case 0x10000101: return "NO_DECODER";
        case 0x10000111: return "PARSE_ERROR";
        case 0x10001000: return "CONNECT_TIMEOUT";
        case 0x10001001: return "BAD_URL";
        case 0x10001010: return "TOO_LARGE";
        case 0x10001011: return "PARSER_CONFIGURATION";
        case 0x10001110: return "NO_NETWORK";
        // Any other code comes back as hex, e.g. 0x2a gives "0x2a".
        default: return "0x" + Integer.toHexString(code);
        }
    }

    public static final String getMessage(Context context, int code) {
        int id;
        switch (code) {
        case 0x10000001: id = R.string.result_not_found; break;
        case 0x10000010: id = R.string.result_out_of_memory; break;
        case 0x10000011: id = R.string.result_io_error; break;
        case 0x10000100: id = R.string.result_http_error; break;
        case 0x10000101: id = R.string.result_no_decoder; break;
        // Parse and parser configuration errors share one message.
        case 0x10000111: case 0x10001011: id = R.string.result_parse_error; break;
        case 0x10001000: id = R.string.result_timeout; break;
        case 0x10001001: id = R.string.result_bad_url; break;
        case 0x10001010: id = R.string.result_too_large; break;
        case 0x10001110: id = R.string.result_no_network; break;
        // Success codes, EXPIRED, INITIAL and NEVER_LOADED all get the unknown message.
        default: id = R.string.result_unknown;
        }
        return context.getString(id);
    }
}
