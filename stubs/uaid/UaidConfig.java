// Stand-in for the carrier UAID SDK's uaid.UaidConfig (its settings; none are read here).
package uaid;

public class UaidConfig {
}
