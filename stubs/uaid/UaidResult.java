// Stand-in for the carrier UAID SDK's uaid.UaidResult (a UAID answer; there is no carrier here to give one).
package uaid;

public class UaidResult {
}
