package com.galretec.networking.responses;

/**
 * A help video of the fee screen: its title (the help content key) and link.
 */
public class VideoResponse extends DocumentResponse {
}
