/*
 * Command-line demo that takes a PKCS#12 file path and its password as the two arguments, checks
 * the password, then prints the holder's company name and CNPJ, plus any error message.
 */
import br.com.solritro.ConsultarDados;
import br.com.solritro.LerCertificado;

//Exemplo de uso: java -cp target/classes exemplo/Exemplo.java certificado.p12 senha
public class Exemplo {

    public static void main(String[] args) {
        LerCertificado leitor = new LerCertificado(args[0], args[1]);
        System.out.println("Senha correta: " + (leitor.verificarSenha() ? "sim" : "não"));
        // Runs after verificarSenha because the tests show carregarDados returns empty data
        // otherwise.
        ConsultarDados dados = leitor.carregarDados();
        System.out.println("Razão social: " + dados.getRazao());
        System.out.println("CNPJ: " + dados.getCnpj());
        if (leitor.getMesagemErro() != null) {
            System.out.println("Erro: " + leitor.getMesagemErro());
        }
    }

}
