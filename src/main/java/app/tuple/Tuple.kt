package app.tuple

/**
 * Marker type of the tuples Tuple2..Tuple5.
 */
interface Tuple
