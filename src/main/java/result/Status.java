/*
 * Outcome codes: success, or failure from bad parameters or an internal error.
 */
package result;

public enum Status
{
    SUCCESS, PARAMS_ERROR, INTERNAL_ERROR
}
