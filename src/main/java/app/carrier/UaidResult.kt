package app.carrier

/**
 * One carrier's UAID answer.
 */
class UaidResult
