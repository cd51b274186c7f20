package com.obletec.bplusc.httpservice.download;

/**
 * Part of a multipart response that HttpResponseParser is reading.
 */
enum ParseState {
    PARSE_BOUNDARY,
    PARSE_HEADS,
    PARSE_DATA
}
